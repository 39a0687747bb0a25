/*
 * A single Robolectric check of the launch screen against BackendTest's backend. The manifest's
 * launch intent must resolve to MainActivity. Building the activity with that intent must give an
 * action bar and a Toolbar, a three-tab bar whose middle tab is selected with the pager on the
 * same item, eight drawer entries that are LinearLayouts, and a folder named after the app in
 * external storage.
 */
package pellazo.full.screen.video.status;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import pellazo.full.screen.video.status.Activity.MainActivity;
import pellazo.full.screen.video.status.Utils.NonSwipeableViewPager;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import pellazo.full.screen.video.status.Utils.tabbar.TabIcon;
import support.BackendTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends BackendTest {

    @Test
    public void launcherShowsHomeWithTrendingCurrentAndMakesAppFolder() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        TabBarView tabBar = activity.findViewById(R.id.myTabbar);
        String[] titles = {"Category", "Tranding", "Popular"};
        for (int i = 0; i < titles.length; i++) {
            TabIcon tab = (TabIcon) tabBar.getChildAt(i);
            // Each TabIcon's second child holds its title text, and only index 1 is selected,
            // which matches the pager's current item checked below.
            assertEquals(titles[i], ((TextView) tab.getChildAt(1)).getText().toString());
            assertEquals(i == 1, tab.isSelected());
        }
        assertEquals(1, ((NonSwipeableViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        int[] drawerItems = {R.id.layout_home, R.id.layout_whatsapp, R.id.layout_setting, R.id.layout_download,
                R.id.layout_share, R.id.layout_rate, R.id.layout_privacy, R.id.layout_more};
        for (int id : drawerItems) {
            assertTrue(activity.findViewById(id) instanceof LinearLayout);
        }
        // The app folder must already exist under the external storage root when setup returns,
        // named by the app_name string.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).isDirectory());
    }
}
