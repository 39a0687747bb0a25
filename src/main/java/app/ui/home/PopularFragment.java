/*
 * Shows popular statuses as a two-column grid that grows page by page as the user scrolls.
 * onCreateView resets the accumulated list. When a network is available it loads the first page
 * after two seconds and attaches an EndlessScrollListener; offline it shows the no-internet
 * layout. loadPage POSTs to a page URL, replaces pageInfo with that page's pagination data,
 * appends its items to statuses, and rebuilds gridItems from all of them with null spacer rows.
 * firstLoad decides whether a response installs a new MainStatusVideoAdapter or notifies the
 * existing one, and whether a failure shows the opps layout.
 */
package app.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import listeners.EndlessScrollListener;
import adapters.MainStatusVideoAdapter;
import models.PageInfo;
import models.StatusItem;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularFragment extends Fragment {


    /**
     * Every status loaded so far across pages, in arrival order; within this class only
     * onCreateView clears it.
     */
    private ArrayList<StatusItem> statuses = new ArrayList<>();
    /**
     * Adapter list rebuilt on each page: statuses plus a null spacer before every sixth, so its
     * positions run ahead of those in statuses.
     */
    private ArrayList<StatusItem> gridItems = new ArrayList<>();
    /**
     * True until the first onLoadMore. It picks adapter creation over notifyDataSetChanged and
     * decides whether a failure shows the opps layout.
     */
    private boolean firstLoad = true;

    LinearLayout progressLayout;
    RelativeLayout oppsLayout;
    RelativeLayout noInternetLayout;
    private Button retryButton;
    GridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private MainStatusVideoAdapter adapter;
    /**
     * Pagination of the latest parsed page only; onLoadMore reads its next URL from here. It stays
     * null until a page has been parsed.
     */
    private PageInfo pageInfo;
    private RecyclerView recyclerView;

    /**
     * Shared by the first load and every load-more; the URL decides which page comes back. Each
     * success adds that page's items after the ones already listed.
     */
    private void loadPage(String url) {
        StringRequest videoRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // The values are unused, but getString throws if either key is missing, which
                // routes the response to the catch.
                jsonObject.getString("status");
                jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                // Counts keys in the data object, not statuses; an object with no keys shows the
                // opps layout.
                if (data.length() != 0) {

                    String first_page_url = data.getString("first_page_url");
                    int from = data.getInt("from");
                    int last_page = data.getInt("last_page");
                    String last_page_url = data.getString("last_page_url");
                    String next_page_url = data.getString("next_page_url");
                    String path = data.getString("path");
                    int per_page = data.getInt("per_page");
                    String prev_page_url = data.getString("prev_page_url");
                    int to = data.getInt("to");
                    int total = data.getInt("total");

                    JSONArray datas = data.getJSONArray("data");

                    // Replaced on every parsed page, so after each success the next-page URL
                    // points one page further on.
                    pageInfo = new PageInfo();
                    pageInfo.setFirstPageUrl(first_page_url);
                    pageInfo.setFrom(from);
                    pageInfo.setLastPage(last_page);
                    pageInfo.setLastPageUrl(last_page_url);
                    pageInfo.setNextPageUrl(next_page_url);
                    pageInfo.setPath(path);
                    pageInfo.setPerPage(per_page);
                    pageInfo.setPrevPageUrl(prev_page_url);
                    pageInfo.setTo(to);
                    pageInfo.setTotal(total);

                    // An empty items array still parses, leaves statuses unchanged and rebuilds
                    // the same grid.
                    for (int i = 0; i < datas.length(); i++) {


                        JSONObject dataItem = datas.getJSONObject(i);

                        // A missing or mistyped field throws mid-loop. Items already added from
                        // this page stay in statuses, but the grid is not rebuilt until a later
                        // page succeeds.
                        int status_id = dataItem.getInt("status_id");
                        String status_name = dataItem.getString("status_name");
                        String status_description = dataItem.getString("status_description");
                        String status_url = dataItem.getString("status_url");
                        int category_id = dataItem.getInt("category_id");
                        int total_like = dataItem.getInt("total_like");
                        int total_view = dataItem.getInt("total_view");
                        int total_download = dataItem.getInt("total_download");
                        String status_size = dataItem.getString("status_size");
                        int is_popular = dataItem.getInt("is_popular");
                        int is_trending = dataItem.getInt("is_trending");
                        String status_thumbnail = dataItem.getString("status_thumbnail");
                        String created_at = dataItem.getString("created_at");




                        StatusItem videoItem = new StatusItem();
                        videoItem.setStatusId(status_id);
                        videoItem.setStatusName(status_name);
                        videoItem.setStatusDescription(status_description);
                        videoItem.setStatusUrl(status_url);
                        videoItem.setCategoryId(category_id);
                        videoItem.setTotalLike(total_like);
                        videoItem.setTotalView(total_view);
                        videoItem.setTotalDownload(total_download);
                        videoItem.setStatusSize(status_size);
                        videoItem.setIsPopular(is_popular);
                        videoItem.setIsTrending(is_trending);
                        videoItem.setStatusThumbnail(status_thumbnail);
                        videoItem.setCreatedAt(created_at);

                        statuses.add(videoItem);

                    }


                    // Rebuilt from all loaded statuses; a null entry before every sixth item fills a full row.
                    gridItems.clear();
                    // Example: two pages of 10 give 20 statuses; spacers go before indexes 6, 12
                    // and 18, so gridItems holds 23 entries.
                    for (int i = 0; i < statuses.size(); i++) {

                        if (i % 6 == 0 && i != 0) {
                            gridItems.add(null);
                        }
                        gridItems.add(statuses.get(i));
                    }

                    // Reinstalled on every page with the same rule: spacers take both spans, so
                    // six items fill three rows before one full-width row.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (gridItems.get(position) == null) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });

                    // The first page sets a new adapter over gridItems; later pages only ask the
                    // existing adapter to rebind after gridItems has been refilled.
                    if (firstLoad) {
                        adapter = new MainStatusVideoAdapter(getActivity(), gridItems);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    progressLayout.setVisibility(View.GONE);

                } else {
                    // Reached only when the data object has no keys.
                    progressLayout.setVisibility(View.GONE);
                    oppsLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                progressLayout.setVisibility(View.GONE);
                // A first page that can't be read shows the opps layout; a later one keeps the list.
                if (firstLoad) {
                    oppsLayout.setVisibility(View.VISIBLE);
                }
            }
        }, error -> {
            // Volley calls this after the request and its one retry fail.
            progressLayout.setVisibility(View.GONE);
            if (firstLoad) {
                oppsLayout.setVisibility(View.VISIBLE);
            }
        }) {

        };
        // 75-second timeout with one retry; a multiplier of 1 makes the retry's timeout 150
        // seconds.
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1f));
        MyApplication.getInstance().addToRequestQueue(videoRequest, "PopularFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_popular, container, false);
        progressLayout = (LinearLayout) root.findViewById(R.id.llProgress);
        progressLayout.setVisibility(View.VISIBLE);

        recyclerView = root.findViewById(R.id.video_list_recyclerView);
        oppsLayout = root.findViewById(R.id.ll_opps_layout);
        noInternetLayout = root.findViewById(R.id.ll_no_internet_layout);
        retryButton = root.findViewById(R.id.try_again);


        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The fields outlive the view while the fragment instance is kept. Clearing here keeps a
        // recreated view from appending to the old list, and its first page sets a new adapter.
        statuses.clear();
        firstLoad = true;


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and those below it in the task with the same affinity,
                // instead of retrying the load.
                getActivity().finishAffinity();

            }
        });

        if (AppConfig.isNetworkAvailable(getContext())) {
            // The first page is requested two seconds after the view is created.
            new Handler().postDelayed(new Runnable() {


                @Override
                public void run() {
                    // The user may have left the screen by now.
                    if (isAdded()) {
                        loadPage(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.popularStatusEndpoint);
                    }

                }
            }, 2000);


            // Created and attached only when a network was available as the view was built;
            // offline, the list never pages.
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {

                    // Cleared before the URL check. From the first scroll-triggered call on,
                    // failed pages keep the list instead of showing the opps layout, and
                    // successful ones notify the adapter.
                    firstLoad = false;

                    // Uses the URLs from the most recently parsed page. next_page_url is null on
                    // the last page, which getString reads as "null".
                    if (!"null".equals(pageInfo.getNextPageUrl())) {
                        // Each further page is requested 1.5 seconds after the listener asks for
                        // it.
                        new Handler().postDelayed(new Runnable() {


                            @Override
                            public void run() {
                                loadPage(pageInfo.getNextPageUrl());
                            }
                        }, 1500);
                    }

                }
            };


            recyclerView.addOnScrollListener(scrollListener);
        } else {

            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }

        return root;
    }
}
