/*
 * Exercises the status saver: WhatsAppSaverActivity's three pages (status images, status videos
 * and saved files), the tile buttons that copy a status into the saved folder or open
 * WhatsappShowImageActivity, and the cases with empty folders or unmounted storage. Files are
 * planted with write(), which stores each file's name as its bytes, so a copy can be checked by
 * content. SavedStatusFragment keeps its list and adapter in static fields, and
 * WhatsAppSaverActivity keeps clickCount static, so resetSaver clears them before each test. Pages
 * are fragments the ViewPager builds lazily, which is why tests select a tab and idle before
 * reading a page's grid.
 */
package pellazo.full.screen.video.status;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapters.TabPagerAdapter;
import app.media.MediaItem;
import app.status.adapter.WhatsAppSavedAdapter;
import app.status.adapter.WhatsAppStatusAdapter;
import app.statusfragment.SavedStatusFragment;
import pellazo.full.screen.video.status.Activity.MainActivity;
import pellazo.full.screen.video.status.Splash.ADLoading;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import pellazo.full.screen.video.status.Utils.tabbar.TabIcon;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsAppSaverActivity;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsappShowImageActivity;
import pellazo.full.screen.video.status.whatsapp.Utils.FileUtils;
import support.BackendTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusSaverTest extends BackendTest {
    /**
     * Folder the saver reads statuses from.
     */
    private File statuses;
    /**
     * Folder where saves go, named after the app_name string; it does not exist until a save or a
     * test creates it.
     */
    private File saved;

    @Before
    public void resetSaver() {
        // Mounted by default; the last test unmounts storage to reach the SD card error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        statuses = new File(ext, "WhatsApp/Media/.Statuses");
        saved = new File(ext, RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/WDownload");
        statuses.mkdirs(); // the app folder is not there until a save makes it
        // Without clearing, a file saved in one test would still be listed in the next.
        SavedStatusFragment.mediaList.clear();
        SavedStatusFragment.adapter = null;
        // clickCount decides which tile opens go through the interstitial, so each test starts the
        // every-second-time pattern from zero.
        WhatsAppSaverActivity.clickCount = 0;
    }

    @Test
    public void drawerOpensSaverWhoseTabsSwitchPages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_whatsapp).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity()); // the interstitial comes first
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsAppSaverActivity.class.getName(), started.getComponent().getClassName());

        Activity saver = Robolectric.buildActivity(WhatsAppSaverActivity.class, started).setup().get();
        TabBarView tabBar = saver.findViewById(R.id.myTabbar);
        ViewPager pager = saver.findViewById(R.id.viewPager);
        // Three pages, and only the first tab is selected at start.
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {"Images", "Videos", "Saved"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(i == 0, tabBar.getChildAt(i).isSelected());
        }
        assertEquals(0, pager.getCurrentItem());
        // Clicking a tab moves the pager at once and marks that tab as selected.
        tabBar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabBar.getChildAt(2).isSelected());
    }

    @Test
    public void pagesListStatusImagesStatusVideosAndEverySavedFile() throws Exception {
        // Images match jpg, jpeg and png and videos match mp4, mkv, avi and 3gp, in lower case
        // only, so h.JPG and i.txt appear on neither page.
        write(statuses, "a.jpg", "b.jpeg", "c.png", "d.mp4", "e.mkv", "f.avi", "g.3gp", "h.JPG", "i.txt");
        // The saved page lists every file, even t.txt.
        write(saved, "s.jpg", "t.txt");
        Activity saver = startSaver();

        RecyclerView images = grid(saver, 0);
        assertEquals(set("a.jpg", "b.jpeg", "c.png"), names(images));
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        // The play mark shows only on video tiles.
        assertEquals(View.GONE, tile(images, "a.jpg").findViewById(R.id.ivPlay).getVisibility());
        tab(saver, 1);
        RecyclerView videos = grid(saver, 1);
        assertEquals(set("d.mp4", "e.mkv", "f.avi", "g.3gp"), names(videos));
        assertEquals(View.VISIBLE, tile(videos, "e.mkv").findViewById(R.id.ivPlay).getVisibility());
        tab(saver, 2);
        RecyclerView savedGrid = grid(saver, 2);
        assertEquals(set("s.jpg", "t.txt"), names(savedGrid));
        // Saved tiles hide the download button.
        assertEquals(View.GONE, tile(savedGrid, "s.jpg").findViewById(R.id.ivDownload).getVisibility());
    }

    @Test
    public void downloadButtonCopiesStatusIntoSavedFolder() throws Exception {
        write(statuses, "a.jpg", "d.mp4");
        Activity saver = startSaver();
        tab(saver, 1); // the Saved page beside it is built now, while its folder is still empty
        tile(grid(saver, 1), "d.mp4").findViewById(R.id.ivDownload).performClick();

        File copy = new File(saved, "d.mp4");
        // The copy must match the source byte for byte.
        assertArrayEquals("d.mp4".getBytes(), Files.readAllBytes(copy.toPath()));
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        // The copy's path is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
        // The save appends to SavedStatusFragment's static list, which is how the Saved page,
        // built before the copy, comes to list it.
        assertEquals(1, SavedStatusFragment.mediaList.size());
        assertEquals(copy.getAbsolutePath(), SavedStatusFragment.mediaList.get(0).getPath());
        tab(saver, 2);
        assertEquals(set("d.mp4"), names(grid(saver, 2)));
    }

    @Test
    public void tileOpensViewerEverySecondTimeThroughInterstitial() throws Exception {
        write(statuses, "a.jpg", "b.jpg");
        write(saved, "s.jpg");
        Activity saver = startSaver();
        RecyclerView images = grid(saver, 0);

        // clickCount starts at 0, so the first open goes straight to the viewer.
        tile(images, "b.jpg").findViewById(R.id.ivWhatspp).performClick();
        Intent first = shadowOf(saver).getNextStartedActivity();
        assertEquals(WhatsappShowImageActivity.class.getName(), first.getComponent().getClassName());
        // The intent carries the whole grid's items as "array", the tapped index as "wposition"
        // and true for "wtype", which marks a status grid.
        List<MediaItem> array = first.getParcelableArrayListExtra("array");
        assertEquals(names(images), names(array));
        assertEquals("b.jpg", new File(array.get(first.getIntExtra("wposition", -1)).getPath()).getName());
        assertTrue(first.getBooleanExtra("wtype", false));

        tile(images, "a.jpg").findViewById(R.id.ivWhatspp).performClick();
        // The second open adds the ADLoading fragment under the empty tag and starts nothing until
        // the looper runs on.
        saver.getFragmentManager().executePendingTransactions();
        assertTrue(saver.getFragmentManager().findFragmentByTag("") instanceof ADLoading);
        assertNull(shadowOf(saver).getNextStartedActivity());
        idle(0);
        Intent second = shadowOf(saver).getNextStartedActivity();
        array = second.getParcelableArrayListExtra("array");
        assertEquals("a.jpg", new File(array.get(second.getIntExtra("wposition", -1)).getPath()).getName());

        tab(saver, 2);
        // The third open, from the saved grid, goes straight through again; s.jpg is the only
        // saved item, so its position is 0, and wtype is false.
        tile(grid(saver, 2), "s.jpg").findViewById(R.id.ivWhatspp).performClick();
        Intent third = shadowOf(saver).getNextStartedActivity();
        assertEquals(0, third.getIntExtra("wposition", -1));
        assertFalse(third.getBooleanExtra("wtype", true));
    }

    @Test
    public void viewerShowsTappedItemAndSavesItOnlyFromStatusGrids() throws Exception {
        write(statuses, "a.jpg", "b.mp4");
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(new File(statuses, "a.jpg").getPath(), false));
        items.add(new MediaItem(new File(statuses, "b.mp4").getPath(), false));

        // startViewer always passes wposition 1, which selects b.mp4.
        Activity viewer = startViewer(items, true);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        View save = viewer.findViewById(R.id.btn_save);
        // Save is offered only when wtype is true.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertArrayEquals("b.mp4".getBytes(), Files.readAllBytes(new File(saved, "b.mp4").toPath()));
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());

        assertEquals(View.GONE, startViewer(items, false).findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void savedFlagGoesByFileNameAndMissingSourceSavesNothing() throws Exception {
        write(statuses, "a.jpg", "b.jpg");
        write(saved, "a.jpg");
        Activity saver = startSaver();
        // One page at a time: a jump keeps every page until the smooth scroll ends, which needs a draw.
        tab(saver, 1);
        tab(saver, 2);
        tab(saver, 0); // the images page is built again, now knowing the saved names
        RecyclerView images = grid(saver, 0);
        // The saved flag has no getter, so savedFlag reads it back out of a parcel.
        List<MediaItem> items = ((WhatsAppStatusAdapter) images.getAdapter()).items;
        for (MediaItem item : items) {
            // Only a.jpg is flagged, matched by file name alone since its copy lives in the other
            // folder.
            assertEquals(item.getPath().endsWith("a.jpg"), savedFlag(item));
        }

        File gone = new File(statuses, "b.jpg");
        gone.delete();
        // copyFile returns false when the source is gone.
        assertFalse(FileUtils.copyFile(gone.getPath(), new File(saved, "c.jpg").getPath()));
        // Clearing toasts first means a null latest toast after the click proves the failed save
        // showed no message.
        ShadowToast.reset();
        tile(images, "b.jpg").findViewById(R.id.ivDownload).performClick();
        assertFalse(new File(saved, "b.jpg").exists());
        assertNull(ShadowToast.getLatestToast());
        // The list still holds only the one entry the Saved page loaded from disk, a.jpg.
        assertEquals(1, SavedStatusFragment.mediaList.size());
    }

    @Test
    public void emptyFoldersOrUnmountedStorageShowNoMediaView() throws Exception {
        // Nothing is planted: resetSaver made an empty statuses folder, and the saved folder does
        // not exist yet.
        ActivityController<WhatsAppSaverActivity> controller = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup();
        Activity saver = controller.get();
        idle(0);
        assertNoMedia(saver, 0);
        tab(saver, 1);
        assertNoMedia(saver, 1);
        tab(saver, 2);
        assertNoMedia(saver, 2);
        // Coming back after a save shows the saved grid again.
        write(saved, "s.jpg");
        // Pausing and resuming reloads the Saved page, so the file written in between appears.
        controller.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, grid(saver, 2).getVisibility());
        assertEquals(View.GONE, page(saver, 2).findViewById(R.id.rlNoMedia).getVisibility());

        write(statuses, "a.jpg");
        // Once storage is unmounted, the saver toasts and shows no media even though a.jpg is
        // present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowToast.reset();
        saver = startSaver();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertNoMedia(saver, 0);
    }

    private Activity startSaver() {
        Activity saver = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup().get();
        // Runs the queued main-looper work once, so the pages load their files before any test
        // reads them.
        idle(0);
        return saver;
    }

    /**
     * wposition is fixed at 1; wtype alone switches between status-grid and saved-grid behaviour.
     */
    private Activity startViewer(ArrayList<MediaItem> items, boolean wtype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsappShowImageActivity.class)
                .putParcelableArrayListExtra("array", items).putExtra("wposition", 1).putExtra("wtype", wtype);
        return Robolectric.buildActivity(WhatsappShowImageActivity.class, intent).setup().get();
    }

    private static void tab(Activity saver, int position) {
        ((TabIcon) ((TabBarView) saver.findViewById(R.id.myTabbar)).getChildAt(position)).performClick();
        // Lets the pager settle and the page it moved to load.
        idle(0);
    }

    private static View page(Activity saver, int position) {
        ViewPager pager = saver.findViewById(R.id.viewPager);
        // requireView throws if the page has not been built, so callers must select that tab or
        // one beside it first.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    private static RecyclerView grid(Activity saver, int position) {
        return page(saver, position).findViewById(R.id.recycleWhatsapp);
    }

    private static void assertNoMedia(Activity saver, int position) {
        assertEquals(View.VISIBLE, page(saver, position).findViewById(R.id.rlNoMedia).getVisibility());
        assertEquals(View.GONE, grid(saver, position).getVisibility());
    }

    private static List<MediaItem> items(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Saved and status pages use different adapters, each exposing its list as items.
        return adapter instanceof WhatsAppSavedAdapter ? ((WhatsAppSavedAdapter) adapter).items
                : ((WhatsAppStatusAdapter) adapter).items;
    }

    private static Set<String> names(RecyclerView grid) {
        return names(items(grid));
    }

    /**
     * Only file names are kept, so lists from different folders compare equal when they hold the
     * same names.
     */
    private static Set<String> names(List<MediaItem> items) {
        Set<String> names = new HashSet<>();
        for (MediaItem item : items) {
            names.add(new File(item.getPath()).getName());
        }
        return names;
    }

    /** The bound tile showing the named file. */
    private static View tile(RecyclerView grid, String name) {
        // Only attached children are searched, so the tile must be on screen; the leading "/"
        // keeps "a.jpg" from matching a name such as "xa.jpg".
        List<MediaItem> items = items(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (items.get(grid.getChildAdapterPosition(child)).getPath().endsWith("/" + name)) {
                return child;
            }
        }
        throw new AssertionError("no tile for " + name);
    }

    /**
     * Relies on MediaItem writing its path as a String followed by the saved flag as a byte; if
     * that parcel order changes, this helper reads the wrong field.
     */
    private static boolean savedFlag(MediaItem item) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back what was just written.
        parcel.setDataPosition(0);
        parcel.readString();
        boolean saved = parcel.readByte() != 0;
        parcel.recycle();
        return saved;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Each file holds its own name as bytes, so d.mp4 holds the five bytes of "d.mp4", which the
     * copy checks compare against.
     */
    private static void write(File dir, String... names) throws Exception {
        dir.mkdirs();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
    }
}
