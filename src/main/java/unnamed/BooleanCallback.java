package unnamed;

/**
 * A yes/no answer.
 */
public interface BooleanCallback {
    void onResult(boolean value);
}
