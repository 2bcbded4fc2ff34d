/*
 * Passes its argument to Validation.validate, then returns the same object unchanged.
 */
package unnamed;

public final class ObjectValidator implements UnaryFunction {
  public static final ObjectValidator INSTANCE = new ObjectValidator();

  @Override
  public final Object invoke(Object o) {
    Validation.validate(o);
    return o;
  }
}
