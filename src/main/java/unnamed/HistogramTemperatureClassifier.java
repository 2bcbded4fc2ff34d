package unnamed;

/**
 *  Класс HistogramTemperatureClassifier наследуется от HistogramRegistry и классифицирует
 *  гистограммы на три температуры: Cold, Cool и Warm. Он использует
 *  предоставленный поставщик, чтобы определить, является ли гистограмма холодной.
 */
public final class HistogramTemperatureClassifier extends HistogramRegistry {
    public final HistogramSupplier<HistogramType> checker;

    /**
     * The name is registered on both branches, so a cold name is still added. Otherwise the result
     * of addHistogram picks "Cool" (true) or "Warm" (false).
     */
    public final String classify(String histogramName) {
        Intrinsics.h(histogramName, "histogramName");
        // The checker is invoked on every classify call, not once at construction.
        if (checker.invoke().isColdType(histogramName)) {
            addHistogram(histogramName);
            return "Cold";
        } else {
            return addHistogram(histogramName) ? "Cool" : "Warm";
        }
    }

    public HistogramTemperatureClassifier(HistogramSupplier<HistogramType> histogramColdTypeChecker) {
        Intrinsics.h(histogramColdTypeChecker, "histogramColdTypeChecker");
        this.checker = histogramColdTypeChecker;
    }
}
