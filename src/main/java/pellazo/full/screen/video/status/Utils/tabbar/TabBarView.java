/*
 * Lays out TabIcons as equal-width children of a horizontal LinearLayout. Each tab's click handler
 * first updates the selection across all children, then reports the position to the
 * OnTabClickListener if one is set. Selection is kept only in each child's selected state.
 */
package pellazo.full.screen.video.status.Utils.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import listeners.OnTabClickListener;

/** A row of TabIcons; a tap selects that tab and tells the listener its position. */
public class TabBarView extends LinearLayout {
    private OnTabClickListener onTabClickListener;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<TabIcon> tabs) {
        // Clears earlier tabs, so a second call replaces the tabs instead of adding more.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of the index, captured by this tab's click handler.
            final int position = i;
            TabIcon tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection changes before the listener is called, so the listener already
                    // sees the new state.
                    setSelectedTab(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(view, position);
                    }
                }
            });
            // Zero width with weight 1 shares the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Marks exactly the child at position as selected. An out-of-range position leaves every tab
     * unselected.
     */
    public void setSelectedTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
