/*
 * Provider adapter: get and getValue both delegate to a LazyRef built from the initializer,
 * casting its result to T unchecked.
 */
package unnamed;

public final class LazyValue<T> implements Provider<T> {
    public final LazyRef lazy;

    public LazyValue(HistogramSupplier<? extends T> initializer) {
        this.lazy = LazyFactory.create(initializer);
    }

    public final T getValue() {
        return (T) this.lazy.getValue();
    }

    @Override
    public T get() {
        return this.getValue();
    }
}
