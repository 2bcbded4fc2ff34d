/*
 * Stateless shared ExceptionHandler that forwards each exception to ExceptionLogger, passing
 * itself along when a message is attached.
 */
package unnamed;

public final class ExceptionReporter implements ExceptionHandler {

    public static final ExceptionReporter INSTANCE = new ExceptionReporter();

    @Override
    public final void onException(Exception exception) {
        ExceptionLogger.log(exception);
    }

    @Override
    public void onExceptionWithMessage(Exception exception, String message) {
        ExceptionLogger.logWithMessage(this, exception, message);
    }
}
