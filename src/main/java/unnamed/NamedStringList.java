package unnamed;

import java.util.List;

/**
 * HeartBeatResult implements equals, hashCode and toString. Null arguments are rejected at creation.
 */
public abstract class NamedStringList {
  public static NamedStringList create(String name, List<String> items) {
    return new HeartBeatResult(name, items);
  }

  public abstract String getName();
  public abstract List<String> getItems();
}
