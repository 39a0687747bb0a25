/*
 * Fills a RecyclerView with video statuses interleaved with ad slots. Null entries in the caller's
 * list become ad rows that the hosting BaseActivity fills; other entries show a name, a compact
 * view count from formatCount, and a thumbnail. Tapping a video row first posts its id to the
 * update-view endpoint through reportStatusView, then opens PlayVideoActivity with the id, the
 * counts, the video url and the name as extras. The static AppConfig.interstitialCount, shared
 * with the other adapters, goes up on each tap. Its parity decides whether the intent goes through
 * MainActivity.showInterstitialThenStart or straight to startActivity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.StatusItem;

import pellazo.full.screen.video.status.Activity.BaseActivity;
import pellazo.full.screen.video.status.Activity.MainActivity;
import pellazo.full.screen.video.status.Activity.PlayVideoActivity;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainStatusVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StatusItem> statuses;

    public MainStatusVideoAdapter(Context context, ArrayList<StatusItem> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Turns a count into a short label. The decimal exponent, floor(log10), picks a group of three
     * digits and a suffix. For example, 1500 gives log10 3.18, so value is 3 and base is 1, and
     * 1500/10^3 gives "1.5k". Likewise 2,500,000 gives value 6 and base 2, which makes "2.5M".
     */
    public String formatCount(Number count) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = count.longValue();
        // For 0, log10 is negative infinity and the int cast gives Integer.MIN_VALUE, so the else
        // branch prints "0". A negative count gives NaN, which casts to 0 and is printed as it is.
        int value = (int) Math.floor(Math.log10(numValue));
        // Integer division maps exponents 3 to 5 onto k and 6 to 8 onto M, and so on. The quotient
        // is rounded to one decimal, so 1999 becomes 1.999 and then "2.0k".
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Counts below 1000 have value under 3 and are printed whole with grouping, so 999
            // prints as "999".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    // null entries are ad slots (type 2), the rest are videos (type 1)
    @Override
    public int getItemViewType(int position) {
        if (statuses.get(position) == null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType != 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new MainStatusViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dis_cat_vid_list, parent, false);
            return new MainStatusViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The row type is recomputed from the list entry, not read from the holder.
        int viewType = getItemViewType(position);

        final MainStatusViewHolder holder = (MainStatusViewHolder) viewHolder;
        // Ad rows need the context to be a BaseActivity for this cast.
        if (viewType != 1) {
            ((BaseActivity) context).loadNativeAd(
                    holder.nativeAdContainer,
                    holder.adLayout);
        } else {
            holder.title.setText(statuses.get(position).getName());
            holder.totalWatch.setText(formatCount(statuses.get(position).getTotalView()));

            // The img_loader placeholder stays until the thumbnail URL loads; both the source and
            // the resized bitmap are cached on disk.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_loader);
            requestBuilder.load(statuses.get(position).getThumbnailUrl());
            requestBuilder.into(holder.thumbnail);

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This counter is shared with the other adapters, so taps anywhere in the app
                    // move the parity. For example, a count of 5 becomes 6 and takes the first
                    // branch.
                    AppConfig.interstitialCount++;
                    // every second tap opens the player through the activity
                    if (AppConfig.interstitialCount % 2 == 0) {
                        // On even counts the view is reported before the player opens, posting to
                        // BASE_URL plus the API path plus the update-view endpoint.
                        String url = MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateViewEndpoint;
                        reportStatusView(url, position);

                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        Bundle bundle = new Bundle();
                        // The player reads the status from these extras: the id, the download,
                        // like and view totals, the video url and the name.
                        bundle.putInt("status_id", statuses.get(position).getId());
                        bundle.putInt("status_total_download", statuses.get(position).getTotalDownload());
                        bundle.putInt("status_total_like", statuses.get(position).getTotalLike());
                        bundle.putInt("status_total_view", statuses.get(position).getTotalView());
                        bundle.putString("status_url", statuses.get(position).getVideoUrl());
                        bundle.putString("status_name", statuses.get(position).getName());
                        intent.putExtras(bundle);
                        // NEW_TASK lets startActivity run from a non-activity context. CLEAR_TOP
                        // brings an existing PlayVideoActivity in the task to the front and closes
                        // the activities above it. The cast that follows needs the context to be a
                        // MainActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((MainActivity) context).showInterstitialThenStart(intent);
                    } else {
                        // Odd counts send the same view report and the same extras, but start the
                        // player directly.
                        String url = MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateViewEndpoint;
                        reportStatusView(url, position);

                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("status_id", statuses.get(position).getId());
                        bundle.putInt("status_total_download", statuses.get(position).getTotalDownload());
                        bundle.putInt("status_total_like", statuses.get(position).getTotalLike());
                        bundle.putInt("status_total_view", statuses.get(position).getTotalView());
                        bundle.putString("status_url", statuses.get(position).getVideoUrl());
                        bundle.putString("status_name", statuses.get(position).getName());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public static class MainStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView totalWatch;
        public TextView title;
        public ImageView thumbnail;
        public RelativeLayout mainLayout;
        LinearLayout nativeAdContainer;
        RelativeLayout adLayout;

        /**
         * One holder class serves both the ad and video layouts, so the views a layout lacks are
         * left null. Each bind path reads only its own fields.
         */
        public MainStatusViewHolder(View view) {
            super(view);
            totalWatch = view.findViewById(R.id.txt_total_watch);
            title = view.findViewById(R.id.video_title);
            thumbnail = view.findViewById(R.id.category_video_img);
            mainLayout = view.findViewById(R.id.main_layout);
            nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
            adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        }
    }

    // posts the status id to the given url; the response is ignored
    private void reportStatusView(String url, final int position) {
        // Both listeners are empty, so success and failure are dropped alike. Nothing on screen
        // waits for this request.
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, so the id is read from the
                // list at send time and sent as a decimal string.
                map.put("status_id", "" + statuses.get(position).getId());
                return map;
            }
        };
        // The initial timeout is 75000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(75000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each report creates its own new request queue through Volley.newRequestQueue, and the
        // request is added to it.
        Volley.newRequestQueue(context).add(request);
    }
}
