/*
 * Keeps a concurrent set of histogram names as a map to Unit. The map is created on first access
 * through the lazy holder.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;

abstract public class HistogramRegistry {

   public final LazyValue histogramsLazy;

   public HistogramRegistry() {
      histogramsLazy = LazyFactory.create(HistogramMapInitializer.instance);
   }

   public final boolean addHistogram(String histogramName) {
      yi5.h(histogramName, "histogramName");
      if (this.getHistograms().containsKey(histogramName)) {
         return false;
      } else {
         // The containsKey check is only a shortcut, and putIfAbsent settles races: if two callers
         // add the same name at once, just one of them gets true.
         Unit previous = this.getHistograms().putIfAbsent(histogramName, Unit.INSTANCE);
         return previous == null;
      }

   }

   public final ConcurrentHashMap<String, Unit> getHistograms() {
      return (ConcurrentHashMap)histogramsLazy.getValue();
   }
}
