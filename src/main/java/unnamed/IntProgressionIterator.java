/*
 * Yields first, first+step, … through last, with step and end fixed at construction; for example,
 * 1, 5, 2 gives 1, 3, 5. Iteration stops only when next equals end, so last must be reachable from
 * first in whole steps.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
  public final int step;
  public final int end;
  public boolean hasRemaining;
  public int next;

  @Override
  public int nextInt() {
    int value = this.next;
    // Reaching end returns it once and clears hasRemaining; any further call throws
    // NoSuchElementException.
    if (value == this.end) {
      if (!this.hasRemaining) {
        throw new NoSuchElementException();
      }
      this.hasRemaining = false;
    } else {
      this.next = this.step + value;
    }
    return value;
  }

  @Override
  public boolean hasNext() {
    return this.hasRemaining;
  }

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.end = last;
    // The iterator is empty when first lies past last in the step's direction, such as first 5,
    // last 3, step 1; next then starts at last.
    this.hasRemaining = step > 0 ? first <= last : first >= last;
    this.next = this.hasRemaining ? first : last;
  }
}
