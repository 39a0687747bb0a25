/*
 * Callback that TabBarView uses to report the position of a tapped tab, after it has already
 * marked that tab selected.
 */
package listeners;

import android.view.View;

public interface OnTabClickListener {
    void onTabClick(View view, int position);
}
