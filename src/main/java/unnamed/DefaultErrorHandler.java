/*
 * Shared singleton handler that passes each exception to ExceptionLogger, adding itself and the
 * message when a message is supplied.
 */
package unnamed;

public final class DefaultErrorHandler implements ExceptionHandler {
   public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

   @Override
   public final void onError(Exception e) {
      ExceptionLogger.logException(e);
   }

   @Override
   public void onErrorWithMessage(Exception e, String message) {
      ExceptionLogger.logException(this, e, message);
   }
}
