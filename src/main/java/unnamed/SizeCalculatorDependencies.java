/*
 * Holds two suppliers, one yielding a HistogramReporter and one yielding an Executor, both checked
 * for null when constructed.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SizeCalculatorDependencies implements SizeCalculator {
    public final HistogramSupplier<HistogramReporter> histogramReporter;
    public final HistogramSupplier<Executor> calculateSizeExecutor;

    public SizeCalculatorDependencies(HistogramSupplier<? extends HistogramReporter> histogramReporter, HistogramSupplier<? extends Executor> calculateSizeExecutor) {
        Intrinsics.checkNotNullParameter(histogramReporter, "histogramReporter");
        Intrinsics.checkNotNullParameter(calculateSizeExecutor, "calculateSizeExecutor");
        // The unchecked casts only drop the wildcard from the declared type; the same supplier
        // objects are stored.
        this.histogramReporter = (HistogramSupplier<HistogramReporter>) histogramReporter;
        this.calculateSizeExecutor = (HistogramSupplier<Executor>) calculateSizeExecutor;
    }
}
