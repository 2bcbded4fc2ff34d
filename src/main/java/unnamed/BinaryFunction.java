/*
 * Two-argument function type returning R, built on Kotlin's FunctionBase.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

public interface BinaryFunction<P1, P2, R> extends FunctionBase<R> {
  R invoke(P1 p1, P2 p2);
}
