package unnamed;

import android.net.Uri;

public final class UriToStringConverter extends Lambda<String> implements UnaryFunction<Uri, String> {
  public static final UriToStringConverter INSTANCE = new UriToStringConverter();

  /**
   * A null uri throws. The result of toString is checked to be non-null before it is returned.
   */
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
