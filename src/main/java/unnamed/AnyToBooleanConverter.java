/*
 * Converts a non-null value to Boolean. Numbers go through Converters.numberToBoolean, so 0 gives
 * false, 1 gives true and other numbers give null. A Boolean passes through, and any other type
 * throws ClassCastException.
 */
package unnamed;

public final class AnyToBooleanConverter extends Lambda<Boolean> implements UnaryFunction<Object, Boolean> {
  public static final AnyToBooleanConverter INSTANCE = new AnyToBooleanConverter();

  @Override
  public final Boolean invoke(Object value) {
    Intrinsics.checkNotNullParameter(value, "value");
    if (value instanceof Number) {
      return Converters.numberToBoolean((Number) value);
    }
    if (!(value instanceof Boolean)) {
      throw new ClassCastException("Received value of wrong type");
    }
    return (Boolean) value;
  }

  public AnyToBooleanConverter() {
    super(1);
  }
}
