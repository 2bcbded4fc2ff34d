package unnamed;

public final class CoroutinesKt {
   public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutine, R receiver, Continuation<? super T> completion) {
      Intrinsics.checkNotNullParameter($this$startCoroutine, "<this>");
      Intrinsics.checkNotNullParameter(completion, "completion");
      Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, receiver, completion));
      continuation.resumeWith(Result.constructorImpl(Unit.INSTANCE));
   }
}
