/*
 * Sets up the status saver screen: a NonSwipeableViewPager with three fragments, and a TabBarView
 * whose taps move the pager. clickCount is a static counter that the fragments read and update.
 * showInterstitialAd gives them BaseActivity's interstitial flow.
 */
package pellazo.full.screen.video.status.whatsapp.Activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import adapters.TabPagerAdapter;
import app.statusfragment.ImageStatusFragment;
import app.statusfragment.SavedStatusFragment;
import app.statusfragment.VideoStatusFragment;
import pellazo.full.screen.video.status.Activity.BaseActivity;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Utils.NonSwipeableViewPager;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import pellazo.full.screen.video.status.Utils.tabbar.TabIcon;

/** The status saver: pages of status images, status videos and saved statuses. */
public class WhatsAppSaverActivity extends BaseActivity {
    /** Taps on tiles of either grid; every second one opens the viewer through the interstitial. */
    public static int clickCount = 0;

    /**
     * Starts intent only after the interstitial closes or fails to load, so a caller must not
     * start it as well.
     */
    public void showInterstitialAd(Intent intent) {
        showInterstitialThenStart(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_saver);
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());

        // Tab position i shows page i.
        final NonSwipeableViewPager viewPager = findViewById(R.id.viewPager);
        // Fragments are added in the same order as the tabs below, so tab positions 0 to 2 match
        // pages 0 to 2.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImageStatusFragment(), "Images");
        adapter.addFragment(new VideoStatusFragment(), "Videos");
        adapter.addFragment(new SavedStatusFragment(), "Saved");
        viewPager.setAdapter(adapter);

        List<TabIcon> tabs = new ArrayList<>();
        tabs.add(new TabIcon(this, "Images", android.R.drawable.ic_menu_gallery));
        tabs.add(new TabIcon(this, "Videos", android.R.drawable.ic_media_play));
        tabs.add(new TabIcon(this, "Saved", android.R.drawable.ic_menu_save));
        TabBarView tabBar = findViewById(R.id.myTabbar);
        tabBar.setTabs(tabs);
        // The pager ignores swipes, so this callback is the only thing that changes the page.
        tabBar.setOnTabClickListener((view, position) -> viewPager.setCurrentItem(position));
        // Marks the first tab to match the pager's starting page 0. setSelectedTab does not call
        // the listener.
        tabBar.setSelectedTab(0);
    }
}
