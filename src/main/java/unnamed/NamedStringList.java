package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * AutoValue generates equals, hashCode and toString. Null arguments are rejected at creation.
 */
@AutoValue
public abstract class NamedStringList {
  public static NamedStringList create(String name, List<String> items) {
    return new AutoValue_NamedStringList(name, items);
  }

  public abstract String getName();
  public abstract List<String> getItems();
}
