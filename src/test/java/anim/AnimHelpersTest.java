/*
 * Robolectric tests for small animation helpers: eviction in the singleton CompositionCache,
 * bezier interpolators from InterpolatorFactory, MutablePair's equality and hash against androidx
 * Pair, TextCharacter's hash formula, and the save count that CanvasCompat.saveLayerAlphaCompat
 * returns. Each test builds its own inputs and checks the results by identity or by exact
 * arithmetic.
 */
package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.Interpolator;

import androidx.core.util.Pair;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anim.interpolator.InterpolatorFactory;
import anim.model.CompositionCache;
import anim.model.MutablePair;
import anim.model.TextCharacter;
import compat.canvas.CanvasCompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnimHelpersTest {

    /**
     * Fills the cache to twenty entries, then reads k0 so that the access refreshes it; adding a
     * twenty-first entry must then evict k1, the oldest untouched key, while k0 and k20 stay.
     */
    @Test
    public void compositionCacheDropsLeastRecentlyUsedPastTwenty() {
        CompositionCache cache = CompositionCache.getInstance();
        assertSame(cache, CompositionCache.getInstance());
        // Twenty-one distinct compositions, so assertSame can tell every stored value apart.
        LottieComposition[] c = new LottieComposition[21];
        for (int i = 0; i < 21; i++) {
            c[i] = new LottieComposition();
        }
        for (int i = 0; i < 20; i++) {
            cache.put("k" + i, c[i]);
        }
        assertSame(c[0], cache.get("k0")); // k1 is now the least recently used
        cache.put("k20", c[20]);
        assertNull(cache.get("k1"));
        assertSame(c[0], cache.get("k0"));
        assertSame(c[20], cache.get("k20"));

        cache.put(null, c[1]); // would drop k2 if it were stored
        // get(null) giving null and k2, now the oldest key, still being present show that the null
        // put was ignored rather than stored.
        assertNull(cache.get(null));
        assertSame(c[2], cache.get("k2"));
    }

    /**
     * A cubic bezier easing must start at 0 and end at 1. The symmetric 0.42, 0, 0.58, 1 curve
     * must also pass through 0.5 at t = 0.5, which tests the solving between the end points and
     * not only the end points themselves.
     */
    @Test
    public void interpolatorFollowsCubicBezierFromZeroToOne() {
        Interpolator easeInOut = InterpolatorFactory.createInterpolator(0.42f, 0f, 0.58f, 1f);
        assertEquals(0f, easeInOut.getInterpolation(0f), 0.001f);
        assertEquals(0.5f, easeInOut.getInterpolation(0.5f), 0.01f);
        assertEquals(1f, easeInOut.getInterpolation(1f), 0.001f);
        // CSS "ease" is at 0.802 halfway through, well ahead of linear
        assertEquals(0.802f, InterpolatorFactory.createInterpolator(0.25f, 0.1f, 0.25f, 1f).getInterpolation(0.5f), 0.01f);
    }

    /**
     * MutablePair must compare and hash like androidx Pair. It is equal only when both elements
     * are equal, with null compared as a value. Its hash is the XOR of the element hashes, with
     * null counting as 0.
     */
    @Test
    public void pairAndCharacterHashesAndLayerSaveCount() {
        MutablePair<Object> pair = new MutablePair<>();
        pair.set("a", null);
        assertTrue(pair.equals(Pair.create("a", null)));
        assertFalse(pair.equals(Pair.create("a", "b")));
        assertFalse(pair.equals(Pair.create(null, "a")));
        // With the second element null, the hash is "a".hashCode() XOR 0, which is just
        // "a".hashCode().
        assertEquals("a".hashCode(), pair.hashCode());
        pair.set(5, 3);
        // The Integer hashes are 5 and 3, and 0b101 XOR 0b011 is 0b110, which is 6.
        assertEquals(6, pair.hashCode());

        // hashFor folds the char code and the two strings with multiplier 31 in int arithmetic:
        // 'A' is 65, so the result is 31 * (31 * 65 + hash of "Bold") + hash of "Serif".
        assertEquals(31 * (31 * 65 + "Bold".hashCode()) + "Serif".hashCode(), TextCharacter.hashFor('A', "Bold", "Serif"));

        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        int before = canvas.getSaveCount();
        // Like Canvas.saveLayerAlpha, the helper returns the save count from before its own save.
        // The first call therefore returns before and the second before + 1, which leaves the
        // canvas two levels deeper.
        assertEquals(before, CanvasCompat.saveLayerAlphaCompat(canvas, 0, 0, 10, 10, 128));
        assertEquals(before + 1, CanvasCompat.saveLayerAlphaCompat(canvas, 0, 0, 5, 5, 64));
        assertEquals(before + 2, canvas.getSaveCount());
    }
}
