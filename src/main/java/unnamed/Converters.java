/*
 * Collects the shared converter singletons as static fields, most with getters, plus two
 * int-to-boolean helpers. The helpers differ on values other than 0 and 1: numberToBoolean returns
 * null, while intToBoolean throws.
 */
package unnamed;

import android.net.Uri;

public final class Converters {
  public static final UnaryFunction<Integer, String> intToStringConverter =
      IntToStringConverter.INSTANCE;
  public static final UnaryFunction<Object, Integer> anyToIntConverter = AnyToIntConverter.INSTANCE;
  public static final UnaryFunction<Uri, String> uriToStringConverter = UriToStringConverter.INSTANCE;
  public static final UnaryFunction<String, Uri> stringToUriConverter = StringToUriConverter.INSTANCE;
  public static final UnaryFunction<Object, Boolean> anyToBooleanConverter =
      AnyToBooleanConverter.INSTANCE;
  public static final UnaryFunction<Number, Double> numberToDoubleConverter =
      NumberToDoubleConverter.INSTANCE;
  public static final UnaryFunction<Number, Integer> numberToIntConverter =
      NumberToIntConverter.INSTANCE;

  public static final UnaryFunction<Object, Boolean> getAnyToBooleanConverter() {
    return anyToBooleanConverter;
  }

  public static final UnaryFunction<Number, Double> getNumberToDoubleConverter() {
    return numberToDoubleConverter;
  }

  public static final UnaryFunction<Number, Integer> getNumberToIntConverter() {
    return numberToIntConverter;
  }

  public static final UnaryFunction<Object, Integer> getAnyToIntConverter() {
    return anyToIntConverter;
  }

  public static final UnaryFunction<String, Uri> getStringToUriConverter() {
    return stringToUriConverter;
  }

  /**
   * Truncates with intValue before matching, so 1.7 counts as 1 and gives true, while 2 or −1 give
   * null. AnyToBooleanConverter returns that null as it is.
   */
  public static final Boolean numberToBoolean(Number number) {
    Intrinsics.checkNotNullParameter(number, "<this>");
    int intExact = number.intValue();
    switch (intExact) {
      case 0: {
        return false;
      }
      case 1: {
        return true;
      }
    }
    return null;
  }

  /**
   * Strict variant: 0 gives false and 1 gives true. Any other value, such as 2, raises
   * IllegalArgumentException with the value in the message.
   */
  public static final boolean intToBoolean(int value) {
    boolean z = true;
    switch (value) {
      case 0: {
        z = false;
        break;
      }
      case 1: {
        break;
      }
      default: {
        throw new IllegalArgumentException("Unable to convert " + value + " to boolean");
      }
    }
    return z;
  }
}
