/*
 * Builtin toUpperCase function that takes one string argument and returns its upper-cased form.
 */
package unnamed;

import java.util.List;

public final class ToUpperCaseFunction extends BuiltinFunction {

    public static final ToUpperCaseFunction INSTANCE = new ToUpperCaseFunction();

    public static final String NAME = "toUpperCase";

    public static final List<ArgumentSpec> SIGNATURES = ListUtils.listOf(
            new ArgumentSpec(ValueType.STRING, false, 2, null)
    );

    public static final ValueType RETURN_TYPE = ValueType.STRING;

    public static final boolean IS_PURE = true;

    @Override
    public Object invoke(List<? extends Object> args) {
        // String.toUpperCase() uses the default locale, so results can differ by device, e.g. 'i'
        // becomes dotted 'İ' under Turkish; a non-String argument throws ClassCastException.
        return ((String) args.get(0)).toUpperCase();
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
