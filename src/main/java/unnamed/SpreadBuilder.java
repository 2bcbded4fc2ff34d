/*
 * Collects elements into one list. Single items go in through add, while spread flattens arrays,
 * collections, other iterables and iterators. toArray copies the collected list out. A null passed
 * to spread adds nothing, and any other type throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadBuilder {
   public final ArrayList<Object> items;

   public SpreadBuilder(int size) {
      this.items = new ArrayList<Object>(size);
   }

   public void add(Object value) {
      this.items.add(value);
   }

   public void spread(Object value) {
      if (value == null) {
         return;
      }

      // Primitive arrays such as int[] are not Object[], so they fall through to the final throw.
      if (value instanceof Object[]) {
         Object[] valueToAddAll = (Object[])value;
         if (valueToAddAll.length > 0) {
            // Capacity grows once for the whole array; for example, 3 items plus a 5-element array
            // reserves 8 slots before copying.
            this.items.ensureCapacity(this.items.size() + valueToAddAll.length);
            Collections.addAll(this.items, valueToAddAll);
         }
         return;
      }

      // Collection is tested before Iterable so that addAll can copy it in one step instead of
      // looping.
      if (value instanceof Collection) {
         this.items.addAll((Collection<?>)value);
         return;
      }

      if (value instanceof Iterable) {
         for (Object item : (Iterable<?>)value ) {
            this.items.add(item);
         }
         return;
      }

      // The iterator is consumed, so it has no elements left after spread returns.
      if (value instanceof Iterator) {
         Iterator<?> valueToIterate = (Iterator<?>)value;
         while (valueToIterate.hasNext()) {
            this.items.add(valueToIterate.next());
         }
         return;
      }
      throw new UnsupportedOperationException("Don't know how to spread " + value.getClass());
   }

   public int size() {
      return items.size();
   }

   public Object[] toArray(Object[] array) {
      return items.toArray(array);
   }
}
