/*
 * Holds one mutable public int with a getter and setter, on top of IntPair.
 */
package unnamed;

public class MutableIntValue extends IntPair implements IntPairSource {

   public int value;

   public int getValue() {
      return value;
   }

   public void setValue(int value) {
      this.value = value;
   }
}
