/*
 * Shows already-saved status files as a three-column grid of square tiles, loading each thumbnail
 * with Glide from the item's path. A video extension shows a play icon, and the download button
 * stays hidden. Tapping a tile opens WhatsappShowImageActivity with the full list and the tapped
 * index. It shares a static open counter with the status adapter, so every second open across both
 * lists is routed through the hosting WhatsAppSaverActivity.
 */
package app.status.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.MediaItem;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsAppSaverActivity;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsappShowImageActivity;

/**
 * The context must be an Activity, because binding reads its window metrics. Opening a tile on an
 * even count casts it to WhatsAppSaverActivity.
 */
public class WhatsAppSavedAdapter extends RecyclerView.Adapter<WhatsAppSavedAdapter.SavedViewHolder> {

    Context context;
    public ArrayList<MediaItem> items;

    public WhatsAppSavedAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final SavedViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each tile is a third of the screen width, so a 1080-pixel-wide display gives 360 by 360
        // tiles, three per row.
        int tileSize = displayMetrics.widthPixels / 3;
        holder.layout.setLayoutParams(new LinearLayout.LayoutParams(tileSize, tileSize));
        String path = this.items.get(position).getPath();
        // The check is case-sensitive, so a path ending in ".MP4" shows no play icon.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        Glide.with(this.context).load(path).placeholder(R.drawable.placeholder).into(holder.image);
        // This list never offers downloading, because the items are already in the saved folder.
        holder.downloadButton.setVisibility(View.GONE);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is static and also incremented by WhatsAppStatusAdapter, so the even
                // and odd alternation counts opens from both grids together.
                WhatsAppSaverActivity.clickCount++;
                Intent intent = new Intent(WhatsAppSavedAdapter.this.context, WhatsappShowImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("array", WhatsAppSavedAdapter.this.items);
                intent.putExtras(bundle);
                intent.putExtra("wposition", position);
                // The value false marks the list as saved items; the status adapter sends true for
                // the same key.
                intent.putExtra("wtype", false);
                // every second open goes through the activity
                if (WhatsAppSaverActivity.clickCount % 2 == 0) {
                   ((WhatsAppSaverActivity) WhatsAppSavedAdapter.this.context).showInterstitialAd(intent);
                } else {
                    WhatsAppSavedAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public SavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root is not attached here, because RecyclerView adds the row view itself.
        return new SavedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp, parent, false));
    }

    /**
     * The holder caches the four view lookups from item_whatsapp, so binding does not repeat
     * findViewById.
     */
    public class SavedViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        LinearLayout layout;
        ImageView playIcon;
        ImageView downloadButton;

        public SavedViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivWhatspp);
            layout = (LinearLayout) view.findViewById(R.id.llMain);
            playIcon = (ImageView) view.findViewById(R.id.ivPlay);
            downloadButton = (ImageView) view.findViewById(R.id.ivDownload);
        }
    }
}
