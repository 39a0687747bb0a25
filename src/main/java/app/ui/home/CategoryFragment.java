/*
 * Shows the category list as a two-column grid fetched from the server. onCreateView builds the
 * views. When a network is available it waits two seconds before loadCategories sends a POST
 * request; otherwise it shows the no-internet layout. The response handler turns each entry into a
 * Category and copies them into gridItems with a null spacer before every sixth one. It then tells
 * the GridLayoutManager that spacers take both columns and installs a new CategoryAdapter. A parse
 * failure or request error hides the progress layout and shows the opps layout.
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

import adapters.CategoryAdapter;
import models.Category;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {


    /**
     * Categories in server order, refilled on every loadCategories call.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * What the adapter shows: categories plus null spacer rows, so a position here is not the same
     * as a position in categories.
     */
    public ArrayList<Category> gridItems = new ArrayList<>();

    LinearLayout progressLayout;
    RelativeLayout oppsLayout;
    RelativeLayout noInternetLayout;
    private Button retryButton;
    CategoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Two-span grid whose span lookup reads gridItems, so the two must change together.
     */
    GridLayoutManager layoutManager;

    /**
     * Clearing both lists first keeps a repeated call from doubling their contents.
     */
    private void loadCategories() {
        categories.clear();
        gridItems.clear();
        StringRequest videoRequest = new StringRequest(Request.Method.POST, MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.listCategoryEndpoint, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // The value is unused, but getString throws when the key is missing, which sends
                // the response to the catch below.
                jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Only this exact message, ignoring case, goes on to read data; any other message
                // leaves the layouts as they are.
                if (message.equalsIgnoreCase("Get Category List Successfully")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty array shows the opps layout rather than an empty grid.
                    if (data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataItem = data.getJSONObject(i);
                            // Each getInt or getString throws on a missing or mistyped field, so
                            // one bad entry drops the whole list into the catch.
                            int category_id = dataItem.getInt("category_id");
                            String category_name = dataItem.getString("category_name");
                            String category_image = dataItem.getString("category_image");
                            String created_at = dataItem.getString("created_at");
                            Category category = new Category();
                            category.setCategoryId(category_id);
                            category.setCategoryName(category_name);
                            category.setCategoryImage(category_image);
                            category.setCreatedAt(created_at);


                            categories.add(category);
                        }

                        // A null entry before every sixth item fills a full row of the grid.
                        for (int i = 0; i < categories.size(); i++) {
                            // Example: with 14 categories, nulls go before indexes 6 and 12,
                            // giving 16 entries with spacers at positions 6 and 13.
                            if (i % 6 == 0 && i != 0)
                                gridItems.add(null);

                            gridItems.add(categories.get(i));

                        }

                        // Spacers take both spans, so each group of six categories fills three
                        // rows and is followed by one full-width row.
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

                        // A new adapter is built for each successful load and given the gridItems
                        // list.
                        adapter = new CategoryAdapter(getContext(), gridItems);
                        recyclerView.setAdapter(adapter);

                        progressLayout.setVisibility(View.GONE);

                    } else {
                        progressLayout.setVisibility(View.GONE);
                        oppsLayout.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // Reached on malformed JSON, a missing or mistyped key, or anything else thrown
                // inside the try.
                progressLayout.setVisibility(View.GONE);
                oppsLayout.setVisibility(View.VISIBLE);
            }


        }, error -> {
            // Volley calls this once the request and its retry have failed.
            progressLayout.setVisibility(View.GONE);
            oppsLayout.setVisibility(View.VISIBLE);
        }) {
        };
        // 75-second timeout, one retry, backoff multiplier 1; Volley adds timeout times
        // multiplier, so the retry waits 150 seconds.
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1f));
        MyApplication.getInstance().addToRequestQueue(videoRequest, "CategoryFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_category, container, false);

        progressLayout = (LinearLayout) root.findViewById(R.id.llProgress);
        // Stays visible until a response, an error or a missing network hides it.
        progressLayout.setVisibility(View.VISIBLE);

        recyclerView = root.findViewById(R.id.category_recycler);
        oppsLayout = root.findViewById(R.id.ll_opps_layout);
        noInternetLayout = root.findViewById(R.id.ll_no_internet_layout);
        retryButton = root.findViewById(R.id.try_again);


        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and those below it in the task with the same affinity, rather
                // than reloading.
                getActivity().finishAffinity();

            }
        });

        // Network state is checked only here; a connection lost later shows up through the
        // request's error callback instead.
        if (AppConfig.isNetworkAvailable(getContext())) {
            // The Handler uses the looper of the thread running onCreateView, so the load starts
            // on that thread two seconds after the view is built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the screen by now.
                    if (isAdded()) {
                        loadCategories();
                    }
                }
            }, 2000);
        } else {

            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }

        return root;
    }
}
