/*
 * Robolectric tests of the home screen's three tab pages and the category screen, run against the
 * backend that BackendTest provides; the inherited idle and waitUntil helpers drive the main
 * looper until Volley answers have been handled. The private helpers find a page's root view by
 * fragment type, pick that page's RecyclerView, count adapter items without failing on a missing
 * adapter, and tap a row once it is laid out. The tests cover first loads after their delay,
 * paging with ad rows, tab switches that rebuild pages, taps that open screens directly or after
 * an ad, view counting, and the layouts for no internet, empty answers and broken answers.
 */
package pellazo.full.screen.video.status;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.ui.home.CategoryFragment;
import app.ui.home.PopularFragment;
import app.ui.home.TrendingFragment;
import models.StatusItem;
import pellazo.full.screen.video.status.Activity.DisplayCategoryVideoListActivity;
import pellazo.full.screen.video.status.Activity.MainActivity;
import pellazo.full.screen.video.status.Activity.PlayVideoActivity;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.Utils.tabbar.TabBarView;
import support.BackendTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBrowsingTest extends BackendTest {

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches only the fragments the support fragment manager holds right now, so a page the
     * pager has dropped is not found. The first fragment of the type wins, and finding none is an
     * AssertionError rather than a null.
     */
    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The category page keeps its grid under category_recycler, while both status tabs use
     * video_list_recyclerView, which is why the lookup is made inside one page's view.
     */
    private static RecyclerView list(MainActivity activity, Class<? extends Fragment> type) {
        View page = page(activity, type);
        return page.findViewById(type == CategoryFragment.class ? R.id.category_recycler : R.id.video_list_recyclerView);
    }

    /**
     * A list with no adapter counts as 0, so a wait can poll before the first load has set one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Waits until the row has a view holder, meaning it is bound and laid out, then clicks the
     * row's main_layout child rather than the row view itself.
     */
    private static void tap(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_layout).performClick();
    }

    /**
     * Categories load only after a delay, so after 1000 ms the grid still has no adapter. The taps
     * that follow alternate between opening the list at once and going through an ad first.
     */
    @Test
    public void categoryTabShowsCategoriesAndOpensThemEverySecondTapThroughTheAd() {
        MainActivity activity = startMain();
        RecyclerView categories = list(activity, CategoryFragment.class);
        idle(1000);
        assertNull(categories.getAdapter());
        waitUntil(() -> count(categories) == 5);
        assertEquals(View.GONE, page(activity, CategoryFragment.class).findViewById(R.id.llProgress).getVisibility());

        // The first tap, on the third row, starts DisplayCategoryVideoListActivity straight away
        // with that row's category id 3 and name.
        tap(categories, 2);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayCategoryVideoListActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(3, direct.getIntExtra("category_id", 0));
        assertEquals("Funny", direct.getStringExtra("category_name"));

        // The second tap shows an ad instead. A fragment tagged with the empty string is added to
        // the platform fragment manager, nothing starts yet, and the category with id 1 opens only
        // after the ad step is done.
        tap(categories, 0);
        // Fragment commits are asynchronous, so pending transactions are run before the ad
        // fragment is looked up.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("category_id", 0));
    }

    /**
     * Category 3 answers with six statuses, "Laugh Out Loud" first. Category 5 answers with none,
     * so the opps layout shows and the progress view is hidden.
     */
    @Test
    public void categoryScreenShowsThatCategorysStatuses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayCategoryVideoListActivity.class)
                .putExtra("category_id", 3).putExtra("category_name", "Funny");
        DisplayCategoryVideoListActivity activity = Robolectric.buildActivity(DisplayCategoryVideoListActivity.class, intent).setup().get();
        assertEquals("Funny", ((TextView) activity.findViewById(R.id.txt_category_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.video_list_recyclerView);
        waitUntil(() -> count(list) == 6);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_title);
        assertEquals("Laugh Out Loud", title.getText().toString());

        // putExtra overwrites the earlier values, so the same intent now asks for category 5.
        intent.putExtra("category_id", 5).putExtra("category_name", "Nature");
        DisplayCategoryVideoListActivity empty = Robolectric.buildActivity(DisplayCategoryVideoListActivity.class, intent).setup().get();
        waitUntil(() -> empty.findViewById(R.id.ll_opps_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.llProgress).getVisibility());
    }

    @Test
    public void trendingAndPopularPageInAtTheEndWithAnAdRowBeforeEverySixth() throws Exception {
        MainActivity activity = startMain();
        RecyclerView trending = list(activity, TrendingFragment.class);
        RecyclerView popular = list(activity, PopularFragment.class);
        // Each first page holds 10 statuses. With an ad row after every six statuses that makes 6
        // + 1 + 4 = 11 entries, and the ad sits at position 6.
        waitUntil(() -> count(trending) == 11 && count(popular) == 11);
        // The first status of the page is kept; the seventh entry is a full-width ad row.
        TextView first = trending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_title);
        assertEquals("True Love", first.getText().toString());
        GridLayoutManager grid = (GridLayoutManager) trending.getLayoutManager();
        // The span sizes show the layout: the ad row takes 2 spans, while the status row before it
        // takes 1.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(6));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));

        // Scrolling to the last entry of each list is what asks for the next page.
        trending.scrollToPosition(10);
        popular.scrollToPosition(10);
        // Page 2 holds the last 2 trending and 3 popular statuses (a second ad row before the
        // thirteenth); the last page asks for no more.
        waitUntil(() -> count(trending) == 13 && count(popular) == 15);
        // Each list is scrolled to its new end, then given 2000 ms of looper time plus 200 ms of
        // real time for any further request to arrive. Unchanged counts show the last page stops
        // paging.
        trending.scrollToPosition(12);
        popular.scrollToPosition(14);
        idle(2000);
        Thread.sleep(200);
        assertEquals(13, count(trending));
        assertEquals(15, count(popular));
        // No Volley log may report a Bad URL, which would mean a page request was built from a
        // malformed address.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Volley")) {
            assertFalse(log.msg, log.msg.contains("Bad URL"));
        }

        // Popular's page is dropped while Category shows and loads its first page when built again.
        // One tab at a time: a jump keeps every page until the smooth scroll ends, which needs a draw.
        TabBarView tabs = activity.findViewById(R.id.myTabbar);
        for (int position : new int[]{2, 1, 0, 1, 2}) {
            tabs.getChildAt(position).performClick();
            idle(100);
        }
        // A different RecyclerView instance under PopularFragment, holding 11 entries, shows that
        // the page was rebuilt and reloaded only its first page.
        waitUntil(() -> list(activity, PopularFragment.class) != popular && count(list(activity, PopularFragment.class)) == 11);
    }

    /**
     * The activity is destroyed before its delayed first loads are due. Idling 2100 ms runs the
     * looper past the point where they would fire, and the test passes if nothing throws.
     */
    @Test
    public void leavingBeforeTheFirstLoadsRunDoesNotCrash() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle(2100);
    }

    /**
     * Tapping the first trending status starts PlayVideoActivity with its id, name, media url
     * under the backend and current view count. The backend's total_view for status 1 then goes
     * from 2500000 to 2500001. The second tap goes through the ad, so the player for status 2
     * starts only later.
     */
    @Test
    public void tappingAStatusCountsAViewAndOpensThePlayer() {
        MainActivity activity = startMain();
        RecyclerView trending = list(activity, TrendingFragment.class);
        waitUntil(() -> count(trending) == 11);
        tap(trending, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("status_id", 0));
        assertEquals("True Love", intent.getStringExtra("status_name"));
        assertEquals(backend.baseUrl() + "media/videos/1.mp4", intent.getStringExtra("status_url"));
        assertEquals(2500000, intent.getIntExtra("status_total_view", 0));
        waitUntil(() -> backend.counter(1, "total_view") == 2500001);

        tap(trending, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("status_id", 0));
    }

    /**
     * Jumping to the tab two pages away drops the category page, and coming back rebuilds it. The
     * 2100 ms cover its delayed load, and after another 500 ms the grid must still hold 5
     * categories rather than 10 from a second append.
     */
    @Test
    public void aRecreatedCategoryPageDoesNotRepeatItsGrid() {
        MainActivity activity = startMain();
        waitUntil(() -> count(list(activity, CategoryFragment.class)) == 5);
        TabBarView tabs = activity.findViewById(R.id.myTabbar);
        tabs.getChildAt(2).performClick();
        idle(100);
        tabs.getChildAt(0).performClick();
        idle(2100);
        waitUntil(() -> count(list(activity, CategoryFragment.class)) == 5);
        idle(500);
        assertEquals(5, count(list(activity, CategoryFragment.class)));
    }

    /**
     * Three failure cases in one test: no active network, answers that parse but hold nothing, and
     * a body that is not JSON.
     */
    @Test
    public void listsShowNoInternetEmptyAndBrokenAnswers() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With a null active network, every page shows the no-internet layout and hides its
        // progress view as soon as setup returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = startMain();
        for (Class<? extends Fragment> type : new Class[]{CategoryFragment.class, TrendingFragment.class, PopularFragment.class}) {
            assertEquals(View.VISIBLE, page(offline, type).findViewById(R.id.ll_no_internet_layout).getVisibility());
            assertEquals(View.GONE, page(offline, type).findViewById(R.id.llProgress).getVisibility());
        }
        // Try again on the no-internet layout finishes the activity.
        page(offline, CategoryFragment.class).findViewById(R.id.try_again).performClick();
        assertTrue(offline.isFinishing());
        // The saved network is restored before the server cases, so those screens count as online.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A one-slot array lets the handler read whatever body the test sets next, since the
        // lambda can only capture an effectively final variable.
        String[] answer = new String[1];
        // Port 0 lets the system pick a free port, read back through getAddress. Every path gets
        // status 200 with the current body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // BASE_URL now sends every request to this server, whatever endpoint the page asks for.
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // An empty category array: the category grid shows the opps layout, and so do the
            // status tabs, which cannot read a page from it.
            answer[0] = "{\"status\":\"1\",\"message\":\"Get Category List Successfully\",\"data\":[]}";
            MainActivity empty = startMain();
            View category = page(empty, CategoryFragment.class);
            View trending = page(empty, TrendingFragment.class);
            waitUntil(() -> category.findViewById(R.id.llProgress).getVisibility() == View.GONE
                    && trending.findViewById(R.id.llProgress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, category.findViewById(R.id.ll_opps_layout).getVisibility());
            assertEquals(View.VISIBLE, trending.findViewById(R.id.ll_opps_layout).getVisibility());

            // An empty page object: the status tabs show the opps layout.
            answer[0] = "{\"status\":\"1\",\"message\":\"none\",\"data\":{}}";
            MainActivity emptyPage = startMain();
            View popular = page(emptyPage, PopularFragment.class);
            waitUntil(() -> popular.findViewById(R.id.ll_opps_layout).getVisibility() == View.VISIBLE);

            // A body that is not JSON ends the category load with the opps layout and no adapter
            // at all.
            answer[0] = "not json";
            MainActivity broken = startMain();
            View brokenCategory = page(broken, CategoryFragment.class);
            waitUntil(() -> brokenCategory.findViewById(R.id.llProgress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, brokenCategory.findViewById(R.id.ll_opps_layout).getVisibility());
            assertNull(list(broken, CategoryFragment.class).getAdapter());
        } finally {
            // Stopping with delay 0 closes the server at once, and the finally block does this
            // even when an assertion has failed.
            server.stop(0);
        }
    }
}
