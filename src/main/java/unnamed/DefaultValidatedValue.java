/*
 * Holds a value that is fixed at its default and tests candidates with a supplied predicate. get
 * always returns the default, since value is final and is set from defaultValue.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultValidatedValue implements ValidatedValue {
   public final Object defaultValue;
   public final Function1 validator;
   public final Object value;

   @Override
   public Object get() {
      return this.value;
   }

   @Override
   public boolean isValid(Object value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // The validator's result is cast to Boolean and unboxed, so a validator that returns
      // anything else fails here with ClassCastException.
      return ((Boolean)this.validator.invoke(value)).booleanValue();
   }

   public DefaultValidatedValue(Object defaultValue, Function1 validator) {
      super();
      this.defaultValue = defaultValue;
      this.validator = validator;
      this.value = defaultValue;
   }
}
