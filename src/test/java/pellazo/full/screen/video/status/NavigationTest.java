/*
 * Robolectric tests of how the user moves around the app. They cover tab clicks on the pager that
 * ignores swipes, the toolbar icon toggling the drawer, and each drawer entry starting its screen,
 * after a failed interstitial when online. They also check the share, store and web links, the
 * settings and privacy screens, and the more-apps list with its session-count caching and id
 * filter. Started activities are read one at a time from the shadow's queue, so each check
 * consumes the intent it looks at.
 */
package pellazo.full.screen.video.status;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import pellazo.full.screen.video.status.Activity.DownloadVideoActivity;
import pellazo.full.screen.video.status.Activity.MainActivity;
import pellazo.full.screen.video.status.Activity.MoreAppsActivity;
import pellazo.full.screen.video.status.Activity.SettingActivity;
import pellazo.full.screen.video.status.Activity.WebActivity;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.Splash.AppItem;
import pellazo.full.screen.video.status.Splash.CategoryAdapter;
import pellazo.full.screen.video.status.Splash.ExtCategoryAdapter;
import pellazo.full.screen.video.status.Utils.NonSwipeableViewPager;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsAppSaverActivity;
import support.BackendTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends BackendTest {

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets the drawer's slide finish: it moves on only when its scroll is computed. */
    private static void settle(DrawerLayout drawer) {
        // 100 passes of 16 ms give 1600 ms of looper time for the slide, with computeScroll called
        // after each pass so the drawer takes its next step.
        for (int i = 0; i < 100; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    /**
     * Takes the next started intent off the queue; when nothing was started it is null, and the
     * call throws a NullPointerException.
     */
    private static String opened(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchTheSwipeProofPager() {
        MainActivity activity = startMain();
        TabBarView tabs = activity.findViewById(R.id.myTabbar);
        NonSwipeableViewPager pager = activity.findViewById(R.id.viewPager);
        // A tab click moves the pager to that index and leaves only that tab selected.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // A fast leftward drag from x 300 to x 10, which a ViewPager would take as a swipe.
        // Neither interception nor touch handling may accept it, and the page must stay 0. The ||
        // stops at the first true, which fails the assertion either way.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0);
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down) || pager.onTouchEvent(move));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View menu = null;
        // The toolbar's navigation button is its ImageButton child, and the loop keeps the last
        // one it finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                menu = toolbar.getChildAt(i);
            }
        }
        // The same button opens the drawer when it is closed and closes it when it is open.
        menu.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] items = {R.id.layout_whatsapp, R.id.layout_setting, R.id.layout_download};
        Class<?>[] screens = {WhatsAppSaverActivity.class, SettingActivity.class, DownloadVideoActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation puts the drawer straight into its open state, so each
            // entry's click starts from an open drawer.
            drawer.openDrawer(Gravity.START, false);
            activity.findViewById(items[i]).performClick();
            // Online, the screen starts once the interstitial has failed to load.
            assertNull(shadowOf(activity).getNextStartedActivity());
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            assertEquals(screens[i].getName(), opened(activity));
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline there is no interstitial to wait for, so the settings screen starts directly
        // from the click.
        activity.findViewById(R.id.layout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), opened(activity));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        activity.findViewById(R.id.layout_privacy).performClick();
        assertEquals(WebActivity.class.getName(), opened(activity));
        // Home restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which brings an existing
        // instance forward by clearing the activities above it.
        activity.findViewById(R.id.layout_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // More opens the store's developer page, built from AppConfig.accountLink. Rate uses the
        // market: scheme with this package's name.
        activity.findViewById(R.id.layout_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + AppConfig.accountLink,
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.layout_rate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an activity that nothing resolves throws. The second
        // rate click therefore takes the no-store path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.layout_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheBannerWithTheStoreLink() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("pellazo.full.screen.video.status.provider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(new File(activity.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void settingAndPrivacyScreens() {
        // The back icon finishes the settings screen, and the privacy screen loads
        // privacy_policy.html from the backend base url into its WebView.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ic_back).performClick();
        assertTrue(setting.isFinishing());
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.webView);
        assertEquals(backend.baseUrl() + "privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void moreAppsShowsOnlyAllowedOtherAppsAndOpensTheirStorePage() {
        // appList is static and outlives each activity, so it is emptied to force a fetch.
        MoreAppsActivity.appList.clear();
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listimage);
        // Ids 1, 2 and 3 are allowed; 2 is this app itself.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Quotes Maker", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvAppName)).getText().toString());
        // Tapping the first row opens that app's store page by its package id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", shadowOf(activity).getNextStartedActivity().getDataString());

        // The cached list is shown again without a fetch, except on every tenth session.
        MyApplication.BASE_URL = "http://127.0.0.1:1/";
        AppConfig.sessionCount = 3;
        // At session 3 the cached two apps are shown synchronously, since the count is read right
        // after setup with no wait.
        RecyclerView cached = Robolectric.buildActivity(MoreAppsActivity.class).setup().get().findViewById(R.id.listimage);
        assertEquals(2, cached.getAdapter().getItemCount());
        AppConfig.sessionCount = 10;
        // Session 10 fetches, and the fetch fails: no adapter is set, and the cached list keeps
        // its two apps instead of being cleared.
        RecyclerView failed = Robolectric.buildActivity(MoreAppsActivity.class).setup().get().findViewById(R.id.listimage);
        idle(1000);
        assertNull(failed.getAdapter());
        assertEquals(2, MoreAppsActivity.appList.size());
        // A tenth-session fetch replaces the cached list.
        MyApplication.BASE_URL = backend.baseUrl();
        // sessionCount is still 10, so this activity fetches as well. A count of 2 rather than 4
        // is the check that nothing was appended.
        RecyclerView fetched = Robolectric.buildActivity(MoreAppsActivity.class).setup().get().findViewById(R.id.listimage);
        waitUntil(() -> fetched.getAdapter() != null);
        idle(500);
        assertEquals(2, fetched.getAdapter().getItemCount());
    }

    @Test
    public void allowedIdsMatchExactlyAndStartsAreCounted() {
        MoreAppsActivity.appList.clear();
        String allowed = AppConfig.middleAppList;
        // With the allowed ids set to "1, 3", only "Photo Frames" passes. The finally block
        // restores the old value so that a failed assertion does not leak it into later tests.
        AppConfig.middleAppList = "1, 3";
        try {
            RecyclerView list = Robolectric.buildActivity(MoreAppsActivity.class).setup().get().findViewById(R.id.listimage);
            waitUntil(() -> list.getAdapter() != null);
            idle(500);
            assertEquals(1, MoreAppsActivity.appList.size());
            assertEquals("Photo Frames", MoreAppsActivity.appList.get(0).getName());
        } finally {
            AppConfig.middleAppList = allowed;
        }
        int starts = AppConfig.sessionCount;
        // Calling Application.onCreate again must add exactly one to sessionCount.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(starts + 1, AppConfig.sessionCount);
    }

    /**
     * Both store adapters are bound at chosen positions of a 29-item list. Each row must show its
     * item's name and a background from the ad_exit_back drawables that depends on position: 0
     * gets 1; 1, 7 and 22 get 3; 23 gets 2; 24 gets 5; and 28 gets 1.
     */
    @Test
    public void appAdaptersShowNamesAndPositionBackgroundsAndOpenTheStore() {
        ArrayList<AppItem> items = new ArrayList<>();
        for (int i = 0; i < 29; i++) {
            AppItem item = new AppItem();
            item.setName("App " + i);
            item.setPackageId("com.example.app" + i);
            item.setIconUrl(backend.baseUrl() + "media/apps/1.png");
            items.add(item);
        }
        // The settings screen only serves as a context for inflating rows and starting the store
        // intent; the RecyclerView parent is never attached to it.
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        int[] positions = {0, 1, 7, 22, 23, 24, 28};
        int[] backgrounds = {R.drawable.ad_exit_back1, R.drawable.ad_exit_back3, R.drawable.ad_exit_back3,
                R.drawable.ad_exit_back3, R.drawable.ad_exit_back2, R.drawable.ad_exit_back5, R.drawable.ad_exit_back1};
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new CategoryAdapter(host, items), new ExtCategoryAdapter(host, items)}) {
            for (int i = 0; i < positions.length; i++) {
                // createViewHolder and bindViewHolder are called directly, so no layout pass is
                // needed, and view type 0 is used for every row.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
                adapter.bindViewHolder(holder, positions[i]);
                assertEquals("App " + positions[i], ((TextView) holder.itemView.findViewById(R.id.tvAppName)).getText().toString());
                Drawable background = holder.itemView.getBackground();
                assertEquals("position " + positions[i], backgrounds[i], shadowOf(background).getCreatedFromResId());
                // Only the row at position 1 is clicked, which opens com.example.app1's store
                // page.
                if (i == 1) {
                    holder.itemView.performClick();
                    assertEquals("https://play.google.com/store/apps/details?id=com.example.app1",
                            shadowOf(host).getNextStartedActivity().getDataString());
                }
            }
        }
    }
}
