/*
 * Starts a coroutine from a suspending block with a receiver: it builds the coroutine, wraps it
 * with its interceptor, then resumes it once with Unit so the block starts running.
 */
package unnamed;

public final class CoroutinesKt {
   public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
      Intrinsics.checkNotNullParameter(block, "<this>");
      Intrinsics.checkNotNullParameter(completion, "completion");
      Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
      continuation.resumeWith(Result.constructorImpl(Unit.INSTANCE));
   }
}
