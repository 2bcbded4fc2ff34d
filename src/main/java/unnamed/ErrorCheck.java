/*
 * Checks only that the exception argument is non-null, via Kotlin intrinsics.
 */
package unnamed;

public final class ErrorCheck {
  public static void checkError(ExpressionResolver expressionResolver, EvaluationException ex) {
    KotlinIntrinsics.checkNotNullParameter(ex, "e");
  }
}
