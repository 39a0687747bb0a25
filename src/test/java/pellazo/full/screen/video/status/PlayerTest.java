/*
 * Drives PlayVideoActivity and DownloadVideoActivity under Robolectric against the stub backend
 * that BackendTest starts. Each test opens the player through play(), which builds the same extras
 * the status adapters pass. Saves land in the app folder on shadow external storage, so saved()
 * both predicts where a file will be written and lets a test plant one first to start the screen
 * in its downloaded state. Checks that wait on a fetch or on a backend counter go through
 * waitUntil, while purely local clicks are asserted at once. Expected counter totals come from the
 * backend's own data, not from the extras: status 8 is opened with zero counts, yet its download
 * counter is expected to reach 30.
 */
package pellazo.full.screen.video.status;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import pellazo.full.screen.video.status.Activity.DownloadVideoActivity;
import pellazo.full.screen.video.status.Activity.MoreAppsActivity;
import pellazo.full.screen.video.status.Activity.PlayVideoActivity;
import pellazo.full.screen.video.status.Activity.VideoStatusViewerActivity;
import support.BackendTest;
import videoplayerLib.AndExoPlayerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends BackendTest {

    /**
     * Folder under the external storage root where the player writes videos; saved() and the
     * downloads-screen test both build paths from it.
     */
    private static final String APP_FOLDER = "Full Screen Video Status";

    /** Opens the player as the status adapters do, for status id of the stubs/ backend. */
    private PlayVideoActivity play(int id, String name, int views, int downloads, int likes) {
        // status_url points at the backend's media path for the id, so an id the backend has no
        // video for, such as 99, makes every fetch fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("status_id", id).putExtra("status_name", name)
                .putExtra("status_url", backend.baseUrl() + "media/videos/" + id + ".mp4")
                .putExtra("status_total_view", views).putExtra("status_total_download", downloads)
                .putExtra("status_total_like", likes);
        // setup() runs create, start, resume and visible, so the returned activity has laid out
        // its views and sent its first requests.
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }

    private static File saved(String name) {
        // The status name is used verbatim as the file stem, so "Forever Yours" becomes "Full
        // Screen Video Status/Forever Yours.mp4" under the storage root.
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/" + name + ".mp4");
    }

    private static String text(PlayVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same three views are checked whether the state came from a finished download or from a
     * file already on disk.
     */
    private static void assertDownloaded(PlayVideoActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_video_open).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_done).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_download).getVisibility());
    }

    @Test
    public void playerPlaysTheStatusShowsShortCountsAndPagesRelatedStatuses() {
        // Each count is picked to shorten to a different form; the likes extra (1500) is the one
        // shown in txt_share_count.
        PlayVideoActivity activity = play(1, "True Love", 2500000, 12000, 1500);
        AndExoPlayerView player = activity.findViewById(R.id.video_player);
        assertEquals(backend.baseUrl() + "media/videos/1.mp4", shadowOf(player.getPlayer()).getVideoURIString());
        assertEquals("2.5M", text(activity, R.id.txt_view_count));
        assertEquals("12.0k", text(activity, R.id.txt_download_count));
        assertEquals("1.5k", text(activity, R.id.txt_share_count));

        RecyclerView related = activity.findViewById(R.id.video_list_recyclerView);
        // The first page has 11 rows, which is 10 statuses plus the ad row placed before the 7th.
        waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 11);
        // Scrolling to the last row makes the list ask for its next page.
        related.scrollToPosition(10);
        // 20 statuses and an ad row before the 7th, 13th and 19th; nothing repeated.
        waitUntil(() -> related.getAdapter().getItemCount() == 23);
        // Waiting a further half second and counting again catches a duplicate page request, which
        // would push the count past 23.
        idle(500);
        assertEquals(23, related.getAdapter().getItemCount());

        related.scrollToPosition(0);
        waitUntil(() -> related.findViewHolderForAdapterPosition(0) != null);
        // Only the URL prefix of the opened player is checked, because which status comes first
        // depends on the backend's order.
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("status_url").startsWith(backend.baseUrl() + "media/videos/"));
    }

    @Test
    public void formatCountShortensLargeCounts() {
        PlayVideoActivity activity = play(4, "Happy Diwali", 0, 0, 0);
        // Below 1000 the number is shown as is; from 1000 up it gets one decimal and a suffix, so
        // 1000 gives 1.0k and 2500000 gives 2.5M.
        assertEquals("0", activity.formatCount(0));
        assertEquals("999", activity.formatCount(999));
        assertEquals("1.0k", activity.formatCount(1000));
        assertEquals("1.5k", activity.formatCount(1500));
        assertEquals("2.5M", activity.formatCount(2500000));
    }

    @Test
    public void bothDownloadButtonsSaveTheVideoWithProgressAndCountIt() throws Exception {
        PlayVideoActivity small = play(5, "Forever Yours", 285, 20, 45);
        // layout_downlaod and layout_download are two separate download buttons, each with its own
        // progress text: progress_txt here and progress_txt1 below.
        small.findViewById(R.id.layout_downlaod).performClick();
        waitUntil(() -> small.findViewById(R.id.layout_video_open).getVisibility() == View.VISIBLE);
        // Both videos are expected at 65536 bytes, so a shorter file means the copy stopped early.
        assertEquals(65536, saved("Forever Yours").length());
        assertEquals("100", text(small, R.id.progress_txt));
        assertDownloaded(small);
        // Exactly one increment over the 20 shown is expected from one save.
        waitUntil(() -> backend.counter(5, "total_download") == 21);

        PlayVideoActivity big = play(6, "Heartbeat", 322, 23, 52);
        big.findViewById(R.id.layout_download).performClick();
        waitUntil(() -> big.findViewById(R.id.layout_video_open).getVisibility() == View.VISIBLE);
        assertEquals(65536, saved("Heartbeat").length());
        assertEquals("100", text(big, R.id.progress_txt1));
        // Likewise 23 becomes 24 after the second button's save.
        waitUntil(() -> backend.counter(6, "total_download") == 24);

        // A file already saved opens the screen in the downloaded state.
        assertDownloaded(play(6, "Heartbeat", 322, 23, 52));
        // Status 7 has no saved file, so its screen starts with the download button showing.
        assertEquals(View.VISIBLE, play(7, "Sad Rain", 0, 0, 0).findViewById(R.id.layout_download).getVisibility());
    }

    @Test
    public void aFailedFetchKeepsTheDownloadOptionAndSharesNothing() {
        // The backend has no video for status 99.
        PlayVideoActivity activity = play(99, "Gone", 0, 0, 0);
        // Both the download and the share button fetch the file first, so both must land on the
        // same failure path.
        for (int button : new int[]{R.id.layout_downlaod, R.id.imgShareWhatsapp}) {
            activity.findViewById(button).performClick();
            // layout_progress going away marks the end of the failed attempt; after that come the
            // toast, the still-missing file and the unchanged buttons.
            waitUntil(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            assertFalse(saved("Gone").exists());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_download).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_video_open).getVisibility());
        }
        // Neither failed click may start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareTargetsGetTheVideoThroughTheFileProvider() {
        PlayVideoActivity activity = play(8, "Old Memories", 0, 0, 0);
        activity.findViewById(R.id.imgShareWhatsapp).performClick();
        // The file is fetched first, then sent; the share counts as a like and a download.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("video/mp4", whatsapp.getType());
        Uri uri = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out as a content URI under the app's FileProvider authority, never as a
        // raw file path.
        assertEquals("content", uri.getScheme());
        assertEquals("pellazo.full.screen.video.status.provider", uri.getAuthority());
        assertTrue(saved("Old Memories").exists());
        // 67 and 30 are the totals expected after this single share.
        waitUntil(() -> backend.counter(8, "total_like") == 67 && backend.counter(8, "total_download") == 30);

        // The file is already saved now, so each remaining target starts its activity at once; the
        // last two send intents that carry no package.
        int[] targets = {R.id.imgFacebookAction, R.id.imgInstragramAction, R.id.layout_share_option, R.id.layout_share};
        String[] packages = {"com.facebook.katana", "com.instagram.android", null, null};
        for (int i = 0; i < targets.length; i++) {
            activity.findViewById(targets[i]).performClick();
            assertEquals(packages[i], shadowOf(activity).getNextStartedActivity().getPackage());
        }
        // The four further shares each add one like: 67 + 4 = 71.
        waitUntil(() -> backend.counter(8, "total_like") == 71);

        // With checkActivities(true), Robolectric refuses intents that no installed activity
        // resolves, so the package-bound share now ends in the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imgShareWhatsapp).performClick();
        assertEquals("Whatsapp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportSendsTheChosenReasonByEmail() {
        PlayVideoActivity activity = play(9, "Broken Heart", 0, 0, 0);
        // layout_more opens the quick-share panel, whose report option then reveals the reason
        // form.
        activity.findViewById(R.id.layout_more).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_quick_share).getVisibility());
        activity.findViewById(R.id.layout_report_option).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_reason).getVisibility());
        activity.findViewById(R.id.radio_copyright).performClick();
        ((EditText) activity.findViewById(R.id.reason_txt)).setText("not theirs");
        activity.findViewById(R.id.btn_send_reason).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.report_reason).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view).getVisibility());
        // The started intent is a chooser; the email itself travels inside it as EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Copyright", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("not theirs"));
        // The body carries both the typed reason and the status URL, so the report names the
        // video.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("media/videos/9.mp4"));
    }

    @Test
    public void theDownloadedVideoOpensInTheViewerEverySecondTimeThroughTheAd() throws Exception {
        File file = saved("Lonely Night");
        file.getParentFile().mkdirs();
        // A one-byte file is enough, since only the file's existence decides the downloaded state.
        Files.write(file.toPath(), new byte[]{1});
        PlayVideoActivity activity = play(10, "Lonely Night", 0, 0, 0);
        // The first open goes straight to the viewer with the saved path.
        activity.findViewById(R.id.layout_video_open).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoStatusViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file.toString(), viewer.getStringExtra("videopath"));

        activity.findViewById(R.id.layout_video_open).performClick();
        // The second open shows the interstitial first, so nothing is started until the looper
        // runs on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(file.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("videopath"));

        // The intent from the first open is reused to build the viewer, which plays the local
        // path.
        VideoStatusViewerActivity shown = Robolectric.buildActivity(VideoStatusViewerActivity.class, viewer).setup().get();
        AndExoPlayerView player = shown.findViewById(R.id.video_player);
        assertEquals(file.toString(), shadowOf(player.getPlayer()).getVideoURIString());
    }

    @Test
    public void downloadsScreenListsTheSavedVideos() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
        // A subfolder file, a .txt and an upper-case .MP4 are planted; only the two top-level
        // lower-case .mp4 files are expected back.
        new File(folder, "sub").mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.txt", "D.MP4", "sub/e.mp4"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        ArrayList<File> videos = DownloadVideoActivity.listVideos(folder);
        assertEquals(2, videos.size());
        assertTrue(videos.contains(new File(folder, "a.mp4")) && videos.contains(new File(folder, "b.mp4")));
        // A folder that does not exist gives an empty list rather than an error.
        assertTrue(DownloadVideoActivity.listVideos(new File(folder, "missing")).isEmpty());

        DownloadVideoActivity activity = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.video_list_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) row.findViewById(R.id.video_title)).getText().toString();
        // Row order is not fixed, so either name is accepted.
        assertTrue(name.equals("a.mp4") || name.equals("b.mp4"));
        row.performClick();
        assertEquals(new File(folder, name).getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("videopath"));

        // The more-apps button also passes through the interstitial, hence the wait.
        activity.findViewById(R.id.img_moreapps).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
