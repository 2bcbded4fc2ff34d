/*
 * AutoValue value type pairing a Source with a Platform, each platform carrying a numeric id;
 * instances are built only through the builder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AutoValueSourceType {
  public abstract Source getSource();
  public abstract Platform getType();

  public enum Platform {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    public final int platformId;

    Platform(int platformId) {
      this.platformId = platformId;
    }
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract AutoValueSourceType build();
    public abstract Builder setSource(Source source);
    public abstract Builder setType(Platform type);
  }

  /**
   * build() throws IllegalStateException if source or type was never set.
   */
  public static Builder builder() {
    return new AutoValue_AutoValueSourceType.Builder();
  }
}
