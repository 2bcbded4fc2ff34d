/*
 * A checked exception built from a message, which throws if that message is null, checked after
 * the superclass constructor runs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValidationException extends Exception {
   public ValidationException(String message) {
      super(message);
      Intrinsics.checkNotNullParameter(message, "message");
   }
}
