/*
 * Converts any non-null Number to a boxed Integer with intValue, so fractions are truncated toward
 * zero: 2.9 becomes 2 and −2.9 becomes −2.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NumberToIntConverter extends Lambda<Integer> implements Function1<Number, Integer> {
  public static final NumberToIntConverter INSTANCE = new NumberToIntConverter();

  @Override
  public final Integer invoke(Number n) {
    Intrinsics.checkNotNullParameter(n, "n");
    return Integer.valueOf(n.intValue());
  }

  public NumberToIntConverter() {
    super(1);
  }
}
