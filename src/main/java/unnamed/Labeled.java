/*
 * Declares the one method through which implementers expose a label string.
 */
package unnamed;

public interface Labeled {
   String getLabel();
}
