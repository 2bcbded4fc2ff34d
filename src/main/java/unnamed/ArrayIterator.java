/*
 * Read-only iterator over an array it references without copying, so later writes to the array
 * show through; remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterator<T> implements Iterator<T>, KMappedMarker {
    public final T[] items;

    public int position;

    @Override
    public boolean hasNext() {
        return position < items.length;
    }

    @Override
    public T next() {
        try {
            return items[position++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undo the increment so position stays at items.length; e.g. length 2, position 2:
            // index 2 throws, and position returns to 2.
            position--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ArrayIterator(T[] array) {
        this.items = array;
        this.position = 0;
    }
}
