package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Supplies the empty concurrent map that HistogramRegistry builds lazily on first use.
 */
public final class HistogramMapInitializer extends LambdaBase<ConcurrentHashMap<String, UnitValue>>
      implements NoArgFunction<ConcurrentHashMap<String, UnitValue>> {
   public static final HistogramMapInitializer instance;

   @Override
   public final ConcurrentHashMap<String, UnitValue> invoke() {
      return new ConcurrentHashMap<>();
   }

   public HistogramMapInitializer() {
      super(0);
   }

   static {
      // One shared instance serves every registry, since invoke keeps no state.
      HistogramMapInitializer created = new HistogramMapInitializer();
      instance = created;
   }
}
