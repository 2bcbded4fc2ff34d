/*
 * Returns a new ArrayIterator over the given array, failing at once through Kotlin's
 * null-parameter check if the array is null.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ArrayIterators {
   public static final <T> Iterator<T> iteratorOf(T[] array) {
      Intrinsics.checkNotNullParameter(array, "array");
      return new ArrayIterator<>(array);
   }
}
