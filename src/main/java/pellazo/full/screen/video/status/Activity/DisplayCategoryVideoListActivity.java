/*
 * Loads a category's statuses from the backend with Volley and shows them in a two-column grid,
 * with full-width ad rows mixed in. onCreate reads the extras, builds the grid over gridItems and
 * requests the category_status endpoint. loadPage appends each reply to gridItems and stores
 * next_page_url, and the EndlessScrollListener requests that URL when the grid nears its end.
 * gridItems, statusCount and nextPageUrl are shared across page loads, so ad positions and paging
 * carry on from page to page.
 */
package pellazo.full.screen.video.status.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapters.StatusVideoAdapter;
import listeners.EndlessScrollListener;
import models.StatusItem;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;

/**
 * Shows the statuses of the category named by the extras category_id and category_name, page by
 * page as the list scrolls.
 */
public class DisplayCategoryVideoListActivity extends BaseActivity {
    /**
     * Holds StatusItems and null entries. A null marks an ad row that spans both columns, as the
     * span lookup in onCreate decides.
     */
    private final ArrayList<StatusItem> gridItems = new ArrayList<>();
    /**
     * Counts statuses only, never the null entries, so ad slots are placed by status count across
     * all pages.
     */
    private int statusCount = 0;
    private int categoryId;
    private String nextPageUrl;
    private StatusVideoAdapter adapter;
    private View progressLayout;

    /**
     * POSTs category_id to url and appends the page's statuses, with a null ad slot before every
     * sixth status. An empty data object shows the opps layout.
     */
    private void loadPage(String url) {
        // Volley delivers both listeners on the main thread, so they can change views and
        // gridItems directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                // A "data" object with no keys means the category has no statuses, so the opps
                // layout is shown instead of the grid.
                if (data.length() == 0) {
                    findViewById(R.id.ll_opps_layout).setVisibility(View.VISIBLE);
                } else {
                    // A JSON null becomes Java null, which stops further page requests. getString
                    // alone would return the text "null" and request it as a URL.
                    nextPageUrl = data.isNull("next_page_url") ? null : data.getString("next_page_url");
                    JSONArray items = data.getJSONArray("data");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        StatusItem status = new StatusItem();
                        status.setStatusId(item.getInt("status_id"));
                        status.setStatusName(item.getString("status_name"));
                        status.setStatusUrl(item.getString("status_url"));
                        status.setTotalLike(item.getInt("total_like"));
                        status.setTotalView(item.getInt("total_view"));
                        status.setTotalDownload(item.getInt("total_download"));
                        status.setStatusThumbnail(item.getString("status_thumbnail"));
                        // Example: statuses 0 to 13 get a null before status 6 and another before
                        // status 12, so gridItems holds 16 entries. Status 0 never gets one, so no
                        // page begins with an ad.
                        if (statusCount % 6 == 0 && statusCount != 0) {
                            gridItems.add(null);
                        }
                        gridItems.add(status);
                        statusCount++;
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressLayout.setVisibility(View.GONE);
        }, error -> progressLayout.setVisibility(View.GONE)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_id", "" + categoryId);
                return params;
            }
        };
        // 75-second timeout and one retry. A backoff multiplier of 1 gives the retry the same 75
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1f));
        // Sent through the app-wide queue, tagged with this screen's name.
        MyApplication.getInstance().addToRequestQueue(request, "DisplayCategoryVideoListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_category_video_list);

        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.getInt("category_id");
        ((TextView) findViewById(R.id.txt_category_name)).setText(bundle.getString("category_name"));
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());
        // As on the home tabs, the button on the no-internet layout closes the app.
        findViewById(R.id.try_again).setOnClickListener(v -> finishAffinity());
        progressLayout = findViewById(R.id.llProgress);

        RecyclerView recyclerView = findViewById(R.id.video_list_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Null entries take both columns, so an ad fills a whole row; statuses take one column
        // each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridItems.get(position) == null ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatusVideoAdapter(this, gridItems);
        recyclerView.setAdapter(adapter);

        // The first load and the scroll listener are set up only if a network is available when
        // the screen opens. Offline, the no-internet layout shows and no request is made.
        if (AppConfig.isNetworkAvailable(this)) {
            loadPage(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.categoryStatusEndpoint);
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // nextPageUrl is null before the first reply and after the last page, so calls
                    // at those times do nothing.
                    if (nextPageUrl != null) {
                        loadPage(nextPageUrl);
                    }
                }
            });
        } else {
            progressLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_no_internet_layout).setVisibility(View.VISIBLE);
        }
    }
}
