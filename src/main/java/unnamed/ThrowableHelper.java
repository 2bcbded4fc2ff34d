/*
 * Rethrows an unchecked EvaluationException unchanged, or silently discards it.
 */
package unnamed;

public final class ThrowableHelper {
  public static void rethrow(EvaluationException throwable) {
    throw throwable;
  }

  public static void ignore(EvaluationException throwable) {

  }
}
