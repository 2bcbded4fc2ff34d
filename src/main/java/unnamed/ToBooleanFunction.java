/*
 * Builtin toBoolean function that maps integer 0 to false and 1 to true, reporting a call error
 * for any other value.
 */
package unnamed;

import java.util.List;

public final class ToBooleanFunction extends BuiltinFunction {

    public static final ToBooleanFunction INSTANCE = new ToBooleanFunction();

    public static final String NAME = "toBoolean";

    public static final List<ArgumentSpec> SIGNATURES = ListUtils.listOf(
            new ArgumentSpec(ValueType.INTEGER, false, 2, null)
    );

    public static final ValueType RETURN_TYPE = ValueType.BOOLEAN;

    public static final boolean IS_PURE = true;

    @Override
    public Object invoke(List<? extends Object> args) {
        // Unboxing cast: a non-Integer argument throws ClassCastException, and null throws
        // NullPointerException.
        int value = (int) CollectionUtils.first(args);
        if (value == 0) return false;
        if (value == 1) return true;
        EvaluationErrors.throwFunctionCallError(getName(),
                args,
                "Unable to convert value to Boolean.",
                null,
                8, null);

        // Runs only if the error call returns normally; it also ends the method, so no return
        // value is needed.
        throw new KotlinNothingValueException();
    }

    @Override
    public List<ArgumentSpec> getSignatures() {
        return SIGNATURES;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ValueType getReturnType() {
        return RETURN_TYPE;
    }
}
