/*
 * Built-in expression function named toLowerCase that takes one string argument and returns its
 * lower-cased form; it is a pure singleton.
 */
package unnamed;

import java.util.List;

public final class LowerCaseFunction extends BuiltinFunction {
    public static final LowerCaseFunction INSTANCE = new LowerCaseFunction();
    public static final String functionName = "toLowerCase";
    public static final List<FunctionParameter> arguments = ListUtils.listOf(new FunctionParameter(ValueType.STRING, false, 2, null));
    public static final ValueType returnType = ValueType.STRING;
    public static final boolean isPure = true;

    @Override
    public Object execute(List<? extends Object> args) {
        Intrinsics.checkNotNullParameter(args, "args");
        // The first argument is cast without checks: an empty list throws
        // IndexOutOfBoundsException, a non-string throws ClassCastException, and toLowerCase()
        // follows the default locale.
        String result = ((String)args.get(0)).toLowerCase();
        Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String).toLowerCase()");
        return result;
    }

    @Override
    public List<FunctionParameter> getArguments() {
        return arguments;
    }

    @Override
    public String getName() {
        return functionName;
    }

    @Override
    public ValueType getReturnType() {
        return returnType;
    }
}
