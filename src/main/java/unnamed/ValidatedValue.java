package unnamed;

public interface ValidatedValue<T> {
   /**
    * Shared factory constant exposed on the interface.
    */
   ValidatedValue.Factory factory = ValidatedValue.Factory.instance;

   T get();

   boolean isValid(Object value);

   public static final class Factory {
      public static final ValidatedValue.Factory instance;

      /**
       * Both arguments must be non-null. The returned value always equals def, since nothing
       * changes it afterward.
       */
      public final <T> ValidatedValue<T> create(T def, OneArgFunction<Object, Boolean> validator) {
         yi5.h(def, "default");
         yi5.h(validator, "validator");
         return (ValidatedValue)(new DefaultValidatedValue(def, validator));
      }

      static {
         ValidatedValue.Factory created = new ValidatedValue.Factory();
         instance = created;
      }
   }
}
