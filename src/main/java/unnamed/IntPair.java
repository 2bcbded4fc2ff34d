/*
 * Mutable holder of two ints, readable and writable through public fields or accessors; both start
 * at zero.
 */
package unnamed;

public class IntPair implements IntPairSource {

  public int first;
  public int second;

  public int getSecond() {
    return second;
  }

  public int getFirst() {
    return first;
  }

  public void setSecond(int second) {
    this.second = second;
  }

  public void setFirst(int first) {
    this.first = first;
  }

}
