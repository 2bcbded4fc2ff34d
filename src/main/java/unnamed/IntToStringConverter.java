package unnamed;

public final class IntToStringConverter extends Lambda implements UnaryFunction {
  public static final IntToStringConverter INSTANCE = new IntToStringConverter();

  public final String format(int $this$format) {
    return UnsignedInt.toDecimalString(UnsignedInt.fromInt($this$format));
  }

  /**
   * Any Number is truncated with intValue, then formatted through UnsignedInt.
   */
  @Override
  public Object invoke(Object obj) {
    return format(((Number) obj).intValue());
  }

  public IntToStringConverter() {
    super(1);
  }
}
