package unnamed;

/**
 * Checked exception carrying a message, which is checked after the super call.
 */
public final class ValidationException extends Exception {
   public ValidationException(String message) {
      super(message);
      yi5.h(message, "message");
   }
}
