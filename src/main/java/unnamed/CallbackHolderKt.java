/*
 * Shares one boolean listener instance whose every call is passed to noOp, so the value has no
 * effect.
 */
package unnamed;

public final class CallbackHolderKt {
	public static final BooleanCallbacks.Listener callback = enabled -> noOp(enabled);

	public static final BooleanCallbacks.Listener getCallback() {
		return callback;
	}

	// ignores the value
	public static final void noOp(boolean enabled) {
	}
}
