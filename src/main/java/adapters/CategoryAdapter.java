/*
 * Fills a RecyclerView with categories mixed with ad slots: a null entry in the caller's list
 * becomes an ad row, and any other entry becomes a tappable category image. getItemViewType picks
 * the row type from the list entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder either hands the ad views to the hosting BaseActivity or loads the category
 * image and sets up a tap. A tap opens DisplayCategoryVideoListActivity with the category id and
 * name. Each tap bumps the static AppConfig.interstitialCount, which the other adapters share, so
 * its parity decides how the next screen is opened.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import models.Category;

import pellazo.full.screen.video.status.Activity.BaseActivity;
import pellazo.full.screen.video.status.Activity.DisplayCategoryVideoListActivity;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {


    private Context context;
    /**
     * The caller's list object itself is kept. Positions index into it at bind time and again at
     * tap time, and null entries mark ad slots.
     */
    private ArrayList<Category> categories;


    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;

    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Any type other than 1, meaning a null entry, takes the ad path. The cast requires the
        // context to be a BaseActivity.
        if (getItemViewType(position) != 1) {
            ((BaseActivity) context).loadNativeAd(
                    holder.nativeAdContainer,
                    holder.adLayout);
        } else {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter goes up before the network check, so offline taps still advance
                    // the shared parity. For example, online at count 3 a tap makes it 4, which is
                    // even, and the intent goes through showInterstitialThenStart; the next tap
                    // makes 5 and starts the list directly.
                    AppConfig.interstitialCount++;
                    // Without a network every tap starts the list directly, whatever the counter
                    // holds.
                    if (AppConfig.isNetworkAvailable(context) == true) {
                        // every second tap opens the list through the activity
                        if (AppConfig.interstitialCount % 2 == 0) {
                            Intent intent = new Intent(context, DisplayCategoryVideoListActivity.class);
                            Bundle bundle = new Bundle();
                            // The list screen receives the category under the extras "category_id"
                            // and "category_name". The position is the one captured when this row
                            // was bound.
                            bundle.putInt("category_id", categories.get(position).getId());
                            bundle.putString("category_name", categories.get(position).getName());
                            intent.putExtras(bundle);
                            ((BaseActivity) context).showInterstitialThenStart(intent);
                        } else {
                            Intent intent = new Intent(context, DisplayCategoryVideoListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("category_id", categories.get(position).getId());
                            bundle.putString("category_name", categories.get(position).getName());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(context, DisplayCategoryVideoListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("category_id", categories.get(position).getId());
                        bundle.putString("category_name", categories.get(position).getName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

            // The img_loader placeholder shows until the image arrives. DiskCacheStrategy.ALL
            // keeps both the downloaded source and the resized result on disk.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().placeholder(R.mipmap.img_loader);
            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.load(categories.get(position).getImageUrl());
            requestBuilder.into(holder.thumbnail);
        }
    }

    // null entries are ad slots (type 2), the rest are categories (type 1)
    @Override
    public int getItemViewType(int position) {
        return categories.get(position) == null ? 2 : 1;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Ad rows get banner_ad_container and category rows get adapter_video_category. Both kinds
        // are wrapped in the same holder class.
        if (viewType != 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new CategoryViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_category, parent, false);
            return new CategoryViewHolder(v);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout mainLayout;
        LinearLayout nativeAdContainer;
        RelativeLayout adLayout;

        /**
         * One holder class serves both layouts, so findViewById leaves null any view that the
         * inflated layout lacks. The bind step only touches the fields that belong to its row
         * type.
         */
        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.category_img);
            mainLayout = view.findViewById(R.id.main_layout);
            nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
            adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        }
    }
}
