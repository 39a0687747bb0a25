/*
 * Callback that receives a string result together with a Context.
 */
package pellazo.full.screen.video.status.Utils;

import android.content.Context;

public interface ResultCallback {
    public void onResult(String result, Context context);
}
