/*
 * Builds a cubic Bezier easing curve from two control points, with the curve fixed to start at
 * (0,0) and end at (1,1), picking the platform class or the AndroidX one by API level.
 */
package anim.interpolator;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public final class InterpolatorFactory {

	public static Interpolator createInterpolator(float controlPoint1x, float controlPoint1y,
			float controlPoint2x, float controlPoint2y) {
		// PathInterpolator exists only from API 21, so older devices get PathInterpolatorCompat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new PathInterpolator(controlPoint1x, controlPoint1y, controlPoint2x,
					controlPoint2y);
		} else {
			return PathInterpolatorCompat.create(controlPoint1x, controlPoint1y, controlPoint2x,
					controlPoint2y);
		}
	}
}
