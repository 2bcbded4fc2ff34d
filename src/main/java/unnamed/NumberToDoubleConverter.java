/*
 * Converts any non-null Number to a boxed Double through doubleValue; a null argument fails the
 * Kotlin parameter check. A single shared INSTANCE is used.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NumberToDoubleConverter extends Lambda<Double> implements Function1<Number, Double> {
  public static final NumberToDoubleConverter INSTANCE = new NumberToDoubleConverter();

  @Override
  public final Double invoke(Number n) {
    Intrinsics.checkNotNullParameter(n, "n");
    return Double.valueOf(n.doubleValue());
  }

  public NumberToDoubleConverter() {
    super(1);
  }
}
