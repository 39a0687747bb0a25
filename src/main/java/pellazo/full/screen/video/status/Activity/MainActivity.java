/*
 * Hosts the home screen: a full-screen layout with a toolbar button that opens a navigation
 * drawer, a custom tab bar above a view pager that cannot be swiped, and an animated more-apps
 * button. onCreate asks for storage read and write permission if either is missing and makes sure
 * the app-named folder on external storage exists. It then builds three fragment pages and wires
 * every drawer item. The tab bar and the pager are kept in step only by the tab click listener,
 * which moves the pager, and both start at index 1. Drawer items that open other screens of the
 * app go through showInterstitialThenStart when a network is reported, and each drawer item closes
 * the drawer after acting.
 */
package pellazo.full.screen.video.status.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import adapters.TabPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import listeners.OnTabClickListener;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Splash.ADLoading;
import pellazo.full.screen.video.status.Utils.NonSwipeableViewPager;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import pellazo.full.screen.video.status.Utils.tabbar.TabIcon;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsAppSaverActivity;

import app.ui.home.CategoryFragment;
import app.ui.home.PopularFragment;
import app.ui.home.TrendingFragment;

public class MainActivity extends BaseActivity {

    /**
     * Declared before the tab listener that uses it but assigned after the listener is set; the
     * listener reads it only on a click, by which time it holds the pager.
     */
    NonSwipeableViewPager viewPager;
    /**
     * Its drawer indicator is turned off in onCreate, and a custom navigation click listener opens
     * and closes the drawer instead.
     */
    public ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ImageView moreAppsButton;
    private TabBarView tabBar;
    private LinearLayout homeLayout, whatsappLayout, settingLayout, downloadLayout, shareLayout, rateLayout, privacyLayout, moreLayout;

    /**
     * Page order must match the TabIcon order in onCreate, because a tab's position is passed
     * straight to setCurrentItem: 0 is Category, 1 Trending, 2 Popular. Page titles are empty; the
     * visible labels come from the TabIcon list.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CategoryFragment(), "");
        adapter.addFragment(new TrendingFragment(), "");
        adapter.addFragment(new PopularFragment(), "");
        viewPager.setAdapter(adapter);
    }

    /**
     * Asks for both storage permissions at once with request code 1. The dialog does not block, so
     * onCreate goes on to create the folder before the user answers.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Renders the banner resource to image.png in the external cache directory, overwriting the
     * previous file on each share, then sends it together with the app's store page address
     * through a chooser.
     */
    private void shareApp() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);

        File sharedFile = new File(getExternalCacheDir() + "/image" + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(sharedFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // Any write failure ends sharing with an unchecked exception, so the share intent is
            // never sent with an unwritten file.
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Uri photoUri;
        // From API 23 on, a content URI from the FileProvider whose authority is the package name
        // plus .provider is shared; below that a plain file URI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            photoUri = FileProvider.getUriForFile(this, getPackageName()+".provider", sharedFile);
        } else {
            photoUri = Uri.fromFile(sharedFile);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    /**
     * Used by the rate and more-apps drawer items. When no installed activity handles the URI, the
     * ActivityNotFoundException is caught and a toast shown instead of crashing.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent android_app = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(android_app);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as in DownloadVideoActivity: a non-cancellable loading dialog, a fresh
     * interstitial request, and intentX started from onAdClosed or onAdFailedToLoad.
     */
    @Override
    public void showInterstitialThenStart(final Intent intentX) {
        final ADLoading loading = new ADLoading();
        loading.setCancelable(false);
        loading.show(getFragmentManager(), "");
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);

        final AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The target is started later, from onAdClosed, once the user dismisses the ad.
                interstitialAd.show();
                loading.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // A failed load still leads to the target, so navigation does not depend on an ad.
                loading.dismiss();
                Log.e("admob Fail to load", ":-" + error);
                startActivity(intentX);
            }

            @Override
            public void onAdClosed() {
                startActivity(intentX);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * True only when both read and write are granted; if either one is denied, onCreate asks again
     * for both.
     */
    public boolean hasStoragePermission() {
        int read_status = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int write_status = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return write_status == PackageManager.PERMISSION_GRANTED && read_status == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView, so the layout is inflated into a window without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Runs on every creation, including the re-creation started by the Home drawer item, so a
        // denied permission is asked for again each time.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }

        // This is the folder DownloadVideoActivity scans for .mp4 files. The result of mkdirs is
        // not checked; if it fails the folder stays absent, listFiles returns null there, and that
        // screen shows an empty grid.
        File file = new File(Environment.getExternalStorageDirectory() + "/",
                getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_menu));
        // The drawer items close the drawer, so it is needed before the toggle is ever tapped
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle's own hamburger is turned off and ic_menu is shown as the home-as-up icon;
        // with the indicator off, taps on that icon go to the navigation click listener below.
        drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                // A tap closes the drawer when it is open at the start edge and opens it
                // otherwise.
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Order must match setupViewPager's pages, since the clicked position becomes the page
        // index; position 1 is Trending.
        List<TabIcon> TAB_TITLES = new ArrayList<>();
        TAB_TITLES.add(new TabIcon(MainActivity.this, "Category", R.drawable.img_category));
        TAB_TITLES.add(new TabIcon(MainActivity.this, "Tranding", R.drawable.img_tranding));
        TAB_TITLES.add(new TabIcon(MainActivity.this, "Popular", R.drawable.img_rate));

        tabBar = (TabBarView) findViewById(R.id.myTabbar);
        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        whatsappLayout = (LinearLayout) findViewById(R.id.layout_whatsapp);
        settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
        downloadLayout = (LinearLayout) findViewById(R.id.layout_download);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        rateLayout = (LinearLayout) findViewById(R.id.layout_rate);
        privacyLayout = (LinearLayout) findViewById(R.id.layout_privacy);
        moreLayout = (LinearLayout) findViewById(R.id.layout_more);
        moreAppsButton = (ImageView) findViewById(R.id.img_moreapps);
        // The more-apps icon starts its animation at once; how long it runs is set by
        // R.anim.animation.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        moreAppsButton.startAnimation(anim);

        tabBar.setTabs(TAB_TITLES);
        tabBar.setOnTabClickListener(new OnTabClickListener() {

            @Override
            public void onTabClick(View view, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        // The highlighted tab and the shown page are set separately to the same index 1, so the
        // tab bar matches the first page displayed.
        tabBar.setSelectedTab(1);

        // Assigned after the tab listener is registered; the listener reads viewPager only when a
        // tab is clicked.
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        viewPager.setCurrentItem(1);

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network no interstitial is attempted and MoreAppsActivity opens
                // directly.
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(MainActivity.this, MoreAppsActivity.class);
                    showInterstitialThenStart(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, MoreAppsActivity.class);
                    startActivity(intent);
                }
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP removes any activities above this one; in the standard launch mode
                // this instance is also finished and created again, so onCreate runs anew.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed after navigation starts, on both the interstitial path and
                // the direct path.
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(MainActivity.this, WhatsAppSaverActivity.class);
                    showInterstitialThenStart(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, WhatsAppSaverActivity.class);
                    startActivity(intent);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same network check as the other drawer items: interstitial first when online,
                // direct start otherwise.
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    showInterstitialThenStart(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grid of saved .mp4 files from the folder created in onCreate.
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(MainActivity.this, DownloadVideoActivity.class);
                    showInterstitialThenStart(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, DownloadVideoActivity.class);
                    startActivity(intent);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareApp runs on the UI thread, so the PNG is encoded and written before the
                // chooser appears.
                shareApp();
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is handled by a store app; where none handles it, openUrl
                // shows its toast.
                openUrl("market://details?id=" + getPackageName());
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity directly, with no interstitial and no network check.
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Developer page built from AppConfig.accountLink; as an https address it can also
                // open in a browser.
                openUrl("https://play.google.com/store/apps/developer?id=" + AppConfig.accountLink);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }
}
