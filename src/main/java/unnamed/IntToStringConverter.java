/*
 * Formats an int by wrapping it with UnsignedInt.fromInt and writing UnsignedInt's decimal text.
 * invoke accepts any Number and truncates it with intValue first.
 */
package unnamed;

public final class IntToStringConverter extends Lambda implements UnaryFunction {
  public static final IntToStringConverter INSTANCE = new IntToStringConverter();

  public final String format(int value) {
    return UnsignedInt.toDecimalString(UnsignedInt.fromInt(value));
  }

  @Override
  public Object invoke(Object value) {
    return format(((Number) value).intValue());
  }

  public IntToStringConverter() {
    super(1);
  }
}
