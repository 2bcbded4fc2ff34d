/*
 * Holds a single shared instance that returns the system wall-clock time in milliseconds.
 */
package unnamed;

/**
 * The clock.
 */
public class TimeProvider {
    private static final TimeProvider INSTANCE = new TimeProvider();

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
