/*
 * Parses a non-null string into an android.net.Uri with Uri.parse and checks the result is
 * non-null. Converters exposes the single INSTANCE as stringToUriConverter.
 */
package unnamed;

import android.net.Uri;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringToUriConverter extends Lambda<Uri> implements Function1<String, Uri> {
  public static final StringToUriConverter INSTANCE = new StringToUriConverter();

  @Override
  public final Uri invoke(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    Uri parse = Uri.parse(value);
    Intrinsics.checkNotNullExpressionValue(parse, "parse(value)");
    return parse;
  }

  public StringToUriConverter() {
    super(1);
  }
}
