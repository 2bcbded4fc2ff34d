/*
 * Turns a non-null Uri back into its string form with toString, the reverse of
 * StringToUriConverter, with Kotlin null checks on both the argument and the result.
 */
package unnamed;

import android.net.Uri;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UriToStringConverter extends Lambda<String> implements Function1<Uri, String> {
  public static final UriToStringConverter INSTANCE = new UriToStringConverter();

  @Override
  public final String invoke(Uri uri) {
    Intrinsics.checkNotNullParameter(uri, "uri");
    String uri2 = uri.toString();
    Intrinsics.checkNotNullExpressionValue(uri2, "uri.toString()");
    return uri2;
  }

  public UriToStringConverter() {
    super(1);
  }
}
