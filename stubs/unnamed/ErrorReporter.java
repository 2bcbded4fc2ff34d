/*
 * Stand-in for the app's crash-report wrapper (no crash-report service here): writes to android.util.Log.
 */
package unnamed;

import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable e) {
        Log.e("ErrorReporter", "exception", e);
    }

    public void report(Throwable e) {
        recordException(e);
    }

    public void reportException(Throwable e) {
        recordException(e);
    }
}
