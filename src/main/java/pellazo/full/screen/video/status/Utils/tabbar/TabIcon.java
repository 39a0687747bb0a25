/*
 * Builds a tab as a vertical, centred LinearLayout holding an ImageView above a TextView. The
 * overridden setSelected recolours both children each time the selected state changes, so
 * TabBarView only has to toggle selection.
 */
package pellazo.full.screen.video.status.Utils.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pellazo.full.screen.video.status.R;

/** One tab of a TabBarView: an icon over its title, coloured by the selected state. */
public class TabIcon extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public TabIcon(Context context, String title, int iconRes) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon);
        this.title = new TextView(context);
        this.title.setText(title);
        addView(this.title);
        // Runs the override once during construction, so a new tab shows the normal colour before
        // any selection.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Picks the colour from the new state: tab_selected when selected, tab_normal otherwise.
        int color = getResources().getColor(selected ? R.color.tab_selected : R.color.tab_normal);
        title.setTextColor(color);
        // Tints the icon with the same colour as the title text.
        icon.setColorFilter(color);
    }
}
