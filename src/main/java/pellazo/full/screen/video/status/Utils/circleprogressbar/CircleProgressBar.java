/*
 * Draws a full track ring in the normal tab colour, then an arc in the selected tab colour whose
 * sweep comes from progress. setProgress stores the value and invalidates the view, so the next
 * onDraw repaints with it.
 */
package pellazo.full.screen.video.status.Utils.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import pellazo.full.screen.video.status.R;

/** A ring that fills clockwise from the top with the percent set. */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke converted to pixels, for example 12 px at density 3. Both paints use the
        // same width.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.tab_normal));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.tab_selected));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the bounds by half the stroke, so the ring's outer edge meets the view's edges
        // instead of being cut off.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees starts the arc at the top. The sweep is computed in float, so 25 gives 90
        // degrees, a quarter ring. Values are not clamped: anything at 100 or above covers the
        // whole ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}
