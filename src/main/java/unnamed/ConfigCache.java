/*
 * Caches string config values in two sections, memory and disk, each with its own size limits. A
 * put marks the section dirty and schedules a flush. The flush copies the values and clears the
 * mark under the section lock, then hands the copy to the shared ConfigStore under the cache key.
 * The ConfigListener runs the scheduled tasks. create fills in the storage keys that the plain
 * constructor leaves unset.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigCache {
  /**
   * One tier of cached values. The reference's mark is the dirty flag: put sets it and flush
   * clears it, and both change it only while holding this section's lock.
   */
  public class CacheSection {
    public final boolean disk;
    public final AtomicMarkableReference<ValueCache> values;

    /**
     * Holds the pending flush task or null, which keeps at most one flush scheduled per section at
     * a time.
     */
    public final AtomicReference<Callable<Void>> flushTask = new AtomicReference<Callable<Void>>(null);

    public CacheSection(boolean disk) {
      this.disk = disk;
      // Both tiers allow 64 entries. The disk tier allows 8192 characters, against 1024 for the
      // memory tier.
      final ValueCache cache = new ValueCache(
        MAX_MEMORY_ENTRIES, disk ? MAX_DISK_CHARACTERS : MAX_MEMORY_CHARACTERS);
      this.values = new AtomicMarkableReference<ValueCache>(cache, false);
    }

    public Map<String, String> snapshot() {
      return this.values.getReference().asMap();
    }

    public final void scheduleFlush() {
      final FlushTask task = new FlushTask(this);
      // Only the call whose compareAndSet wins passes its task to the listener. Calls made while a
      // task is pending build a task and drop it.
      if(this.flushTask.compareAndSet(null, task)) {
        ConfigCache.getListener(ConfigCache.this).schedule(task);
      }
    }

    /**
     * Copies the values and clears the mark under the lock, then persists outside the lock so puts
     * are not blocked by the store. If nothing changed since the last flush, nothing is written.
     */
    public final void flush() {
      final Map<String, String> toWrite;
      synchronized(this) {
        if(!this.values.isMarked()) {
          toWrite = null;
        } else {
          toWrite = this.values.getReference().asMap();
          // The mark is cleared on the same reference, so a put arriving after this point marks
          // the section again and schedules its own flush.
          this.values.set(this.values.getReference(), false);
        }
      }

      if(toWrite != null) {
        ConfigCache.getStore(ConfigCache.this).persist(ConfigCache.getKey(ConfigCache.this), toWrite, this.disk);
      }
    }

    /**
     * The pending slot is cleared before flushing, so a put made during the store write can
     * schedule a fresh task instead of waiting behind one that is already finishing.
     */
    private Void clearFlushTask() {
      this.flushTask.set(null);
      this.flush();
      return null;
    }

    public boolean put(String key, String value) {
      synchronized(this) {
        // When the cache's put returns false, the section stays unmarked and no flush is
        // scheduled.
        if(!this.values.getReference().put(key, value)) {
          return false;
        }
        this.values.set(this.values.getReference(), true);
      }
      this.scheduleFlush();
      return true;
    }

    public Void flushNow() {
      return this.clearFlushTask();
    }
  }

  /**
   * Sets the storage key of each section, one variant for memory and one for disk, and sets
   * pendingKey to the hashed key, unmarked. The keys come from a second ConfigStore built from the
   * same settings.
   */
  public static ConfigCache create(String key, ConfigSettings settings, ConfigListener listener) {
    final ConfigStore store = new ConfigStore(settings);
    final ConfigCache cache = new ConfigCache(key, settings, listener);

    cache.memoryCache.values.getReference().setKey(store.createKey(key, false));
    cache.diskCache.values.getReference().setKey(store.createKey(key, true));
    cache.pendingKey.set(store.hashKey(key), false);

    return cache;
  }

  /**
   * Hashes with a temporary store built from the given settings, giving the same value that create
   * puts into pendingKey.
   */
  public static String hashKey(String key, ConfigSettings settings) {
    return new ConfigStore(settings).hashKey(key);
  }

  private static final int MAX_MEMORY_ENTRIES = 64;
  private static final int MAX_MEMORY_CHARACTERS = 1024;
  private static final int MAX_DISK_CHARACTERS = 8 * MAX_MEMORY_CHARACTERS;

  /**
   * Stays null and unmarked until create stores the hashed key.
   */
  public final AtomicMarkableReference<String> pendingKey;

  public final ConfigListener listener;
  public final String key;

  public final CacheSection memoryCache;
  public final CacheSection diskCache;

  public final ConfigStore store;

  public ConfigCache(String key, ConfigSettings settings, ConfigListener listener) {
    this.memoryCache = new CacheSection(false);
    this.diskCache = new CacheSection(true);

    this.pendingKey = new AtomicMarkableReference<String>(null, false);

    this.key = key;
    this.store = new ConfigStore(settings);
    this.listener = listener;
  }

  /**
   * The inner sections reach the outer fields through these static accessors, passing
   * ConfigCache.this.
   */
  public static ConfigListener getListener(ConfigCache cache) {
    return cache.listener;
  }

  public static String getKey(ConfigCache cache) {
    return cache.key;
  }

  public static ConfigStore getStore(ConfigCache cache) {
    return cache.store;
  }

  public Map<String, String> getMemoryValues() {
    return this.memoryCache.snapshot();
  }

  public Map<String, String> getDiskValues() {
    return this.diskCache.snapshot();
  }

  /**
   * Writes reach only the memory tier, and no method here puts into the disk tier.
   */
  public boolean putValue(String key, String value) {
    return this.memoryCache.put(key, value);
  }
}
