/*
 * An immutable OS description made of release, code name and root flag, exposed through
 * OsData.Value. The constructor rejects null strings, which lets equals and hashCode use the
 * strings without null checks.
 */
package unnamed;

public final class OsInfo extends OsData.Value {
  public final String osRelease;
  public final String osCodeName;
  public final boolean isRooted;

  @Override
  public boolean isRooted() {
    return isRooted;
  }

  @Override
  public String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public String getOsRelease() {
    return osRelease;
  }

  public OsInfo(String osRelease, String osCodeName, boolean isRooted) {
    // A null release is reported before the code name is checked.
    if (osRelease != null) {
      this.osRelease = osRelease;
      if (osCodeName != null) {
        this.osCodeName = osCodeName;
        this.isRooted = isRooted;
        return;
      }
      throw new NullPointerException("Null osCodeName");
    }
    throw new NullPointerException("Null osRelease");
  }

  public String toString() {
    // The text is labelled OsData rather than with this class's name.
    return "OsData{osRelease=" + osRelease + ", osCodeName=" + osCodeName + ", isRooted=" + isRooted + "}";
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Accepts any OsData.Value, so instances of other implementations with the same three values
    // are equal.
    if (!(obj instanceof OsData.Value)) {
      return false;
    }
    OsData.Value value = (OsData.Value) obj;
    if (!osRelease.equals(value.getOsRelease()) || !osCodeName.equals(value.getOsCodeName()) || isRooted != value.isRooted()) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int hashCode = osRelease.hashCode();
    int hashCode2 = osCodeName.hashCode();
    // Folds the two string hashes with 1000003 and then the boolean as 1231 or 1237, the values
    // Boolean.hashCode uses.
    return ((((hashCode ^ 1000003) * 1000003) ^ hashCode2) * 1000003) ^ (isRooted ? 1231 : 1237);
  }
}
