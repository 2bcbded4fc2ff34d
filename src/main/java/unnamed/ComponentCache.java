/*
 * Lazily creates and keeps one instance of each of nine component types, all built with the
 * Callback given at construction. Each getter builds its component on the first call and returns
 * that same object afterwards. The cache itself never calls the callback; it only hands it to each
 * component's constructor.
 */
package unnamed;

public class ComponentCache {
    public PrimaryComponent primary;
    public SecondaryComponent secondary;
    public TertiaryComponent tertiary;
    public QuaternaryComponent quaternary;
    public QuinaryComponent quinary;
    public SenaryComponent senary;
    public SeptenaryComponent septenary;
    public OctonaryComponent octonary;
    public NonaryComponent nonary;
    /**
     * Shared by every component this cache creates; it receives IntPairSource results.
     */
    public Callback callback;

    public ComponentCache(Callback callback) {
        this.callback = callback;
    }

    public PrimaryComponent getPrimary() {
        // The null check builds a component at most once per cache. If the public field is reset
        // to null, the next call builds a fresh one.
        if (primary == null) {
            primary = new PrimaryComponent(callback);
        }
        return primary;
    }

    public SeptenaryComponent getSeptenary() {
        if (septenary == null) {
            septenary = new SeptenaryComponent(callback);
        }
        return septenary;
    }

    public QuinaryComponent getQuinary() {
        if (quinary == null) {
            quinary = new QuinaryComponent(callback);
        }
        return quinary;
    }

    public SecondaryComponent getSecondary() {
        if (secondary == null) {
            secondary = new SecondaryComponent(callback);
        }
        return secondary;
    }

    public NonaryComponent getNonary() {
        if (nonary == null) {
            nonary = new NonaryComponent(callback);
        }
        return nonary;
    }

    public QuaternaryComponent getQuaternary() {
        if (quaternary == null) {
            quaternary = new QuaternaryComponent(callback);
        }
        return quaternary;
    }

    public OctonaryComponent getOctonary() {
        if (octonary == null) {
            octonary = new OctonaryComponent(callback);
        }
        return octonary;
    }

    public SenaryComponent getSenary() {
        if (senary == null) {
            senary = new SenaryComponent(callback);
        }
        return senary;
    }

    public TertiaryComponent getTertiary() {
        if (tertiary == null) {
            tertiary = new TertiaryComponent(callback);
        }
        return tertiary;
    }

    /**
     * Result receiver, passed unchanged to each component constructor.
     */
    public interface Callback {
        void onResult(IntPairSource result);
    }
}
