/*
 * Grid layout manager that only forwards the context and span count to GridLayoutManager.
 */
package pellazo.full.screen.video.status.whatsapp.Utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridlayoutManager extends GridLayoutManager {
    public CustomGridlayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
