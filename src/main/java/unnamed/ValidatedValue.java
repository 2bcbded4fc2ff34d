/*
 * A value paired with a validity test. The singleton Factory, also reachable through the
 * interface's factory constant, builds DefaultValidatedValue instances after rejecting a null
 * default or a null validator.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public interface ValidatedValue<T> {
   ValidatedValue.Factory factory = ValidatedValue.Factory.instance;

   T get();

   boolean isValid(Object value);

   public static final class Factory {
      public static final ValidatedValue.Factory instance;

      public final <T> ValidatedValue<T> create(T def, Function1<Object, Boolean> validator) {
         Intrinsics.checkNotNullParameter(def, "default");
         Intrinsics.checkNotNullParameter(validator, "validator");
         // The result is a raw DefaultValidatedValue, so get returns the default itself.
         return new DefaultValidatedValue(def, validator);
      }

      static {
         instance = new ValidatedValue.Factory();
      }
   }
}
