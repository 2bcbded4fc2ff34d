/*
 * A Kotlin no-argument lambda that makes a new empty ConcurrentHashMap from names to Unit. Its
 * single shared instance is the initializer that HistogramRegistry hands to its lazy holder.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HistogramMapInitializer extends Lambda<ConcurrentHashMap<String, Unit>>
      implements Function0<ConcurrentHashMap<String, Unit>> {
   public static final HistogramMapInitializer instance;

   @Override
   public final ConcurrentHashMap<String, Unit> invoke() {
      return new ConcurrentHashMap<>();
   }

   public HistogramMapInitializer() {
      // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
      super(0);
   }

   static {
      instance = new HistogramMapInitializer();
   }
}
