/*
 * Keeps up to 20 Lottie compositions in one shared least-recently-used cache keyed by string.
 */
package anim.model;

import androidx.collection.LruCache;
import com.airbnb.lottie.LottieComposition;

public class CompositionCache {
  private static final CompositionCache instance = new CompositionCache();

  public static CompositionCache getInstance() {
    return instance;
  }

  /**
   * Package-private, so code outside this package goes through getInstance and shares the one
   * cache.
   */
  CompositionCache() {
  }

  private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

  public LottieComposition get(String cacheKey) {
    // A null key reads as a miss rather than reaching the cache.
    if (cacheKey == null) {
      return null;
    }
    return cache.get(cacheKey);
  }

  public void put(String cacheKey, LottieComposition composition) {
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }
}
