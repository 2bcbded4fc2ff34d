package unnamed;

import java.util.Iterator;

public final class ArrayIterators {
   /**
    * Wraps the array without copying it in this method.
    */
   public static final <T> Iterator<T> iteratorOf(T[] array) {
      yi5.h(array, "array");
      return new ArrayElementIterator<>(array);
   }
}
