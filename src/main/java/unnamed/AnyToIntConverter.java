/*
 * Converts a value to Integer. Strings go through UnsignedInt's parseOrNull, UnsignedInt values
 * are unwrapped with toIntValue, null yields null, and any other type throws ClassCastException.
 */
package unnamed;

public final class AnyToIntConverter extends Lambda<Integer> implements UnaryFunction<Object, Integer> {
  public static final AnyToIntConverter INSTANCE = new AnyToIntConverter();

  @Override
  public final Integer invoke(Object value) {
    if (value instanceof String) {
      return UnsignedInt.Companion.parseOrNull((String) value);
    }
    if (value instanceof UnsignedInt) {
      return Integer.valueOf(((UnsignedInt) value).toIntValue());
    }
    if (value != null) {
      throw new ClassCastException("Received value of wrong type");
    }
    return null;
  }

  public AnyToIntConverter() {
    super(1);
  }
}
