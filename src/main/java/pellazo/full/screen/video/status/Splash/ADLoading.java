/*
 * A DialogFragment that wraps a ProgressDialog with a fixed message. BaseActivity shows it as
 * non-cancelable and dismisses it when the interstitial loads or fails.
 */
package pellazo.full.screen.video.status.Splash;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/** The dialog shown while an interstitial ad loads. */
public class ADLoading extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Ad...");
        return dialog;
    }
}
