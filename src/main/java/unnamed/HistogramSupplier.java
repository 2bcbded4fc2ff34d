package unnamed;

import kotlin.Function;

/**
 * Поставщик значения типа R.
 */
public interface HistogramSupplier<R> extends Function<R> {
    /**
     * Produces the value. HistogramTemperatureClassifier calls this on every classification.
     */
    R invoke();
}
