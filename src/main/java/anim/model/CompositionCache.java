package anim.model;

import cache.BoundedCache;
import com.airbnb.lottie.d_2;

public class CompositionCache {
  /**
   * One shared instance.
   */
  private static final CompositionCache instance = new CompositionCache();

  public static CompositionCache getInstance() {
    return instance;
  }

  CompositionCache() {
  }

  /**
   * Created with capacity 20.
   */
  private final BoundedCache<String, d_2> cache = new BoundedCache<>(20);

  /**
   * A null key returns null, the same as a miss.
   */
  public d_2 get(String cacheKey) {
    if (cacheKey == null) {
      return null;
    }
    return cache.get(cacheKey);
  }

  /**
   * A null key is ignored, so nothing is stored.
   */
  public void put(String cacheKey, d_2 composition) {
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }
}
