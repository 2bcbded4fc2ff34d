/*
 * List wrapper whose add and remove lock on the list itself. getItems returns the live list, and
 * reads through it are covered only if the caller also synchronizes on it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SynchronizedList<T> {
  public final List<T> items = new ArrayList<>();

  public final void add(T item) {
    synchronized (items) {
      getItems().add(item);
    }
  }

  public final List<T> getItems() {
    return items;
  }

  public final void remove(T item) {
    synchronized (items) {
      getItems().remove(item);
    }
  }
}
