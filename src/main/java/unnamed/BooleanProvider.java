/*
 * Each get call reads the current Boolean from the source, unboxes it and wraps it in a new
 * BooleanWrapper; create and the constructor are equivalent.
 */
package unnamed;

public final class BooleanProvider implements wd5<BooleanWrapper> {

    public final zd5<Boolean> source;

    public BooleanProvider(zd5<Boolean> source) {
        this.source = source;
    }

    public static BooleanProvider create(zd5<Boolean> source) {
        return new BooleanProvider(source);
    }

    public static BooleanWrapper wrap(boolean source) {
        return new BooleanWrapper(source);
    }

    @Override public BooleanWrapper get() {
        return wrap(source.get().booleanValue());
    }
}
