/*
 * Shows the available status files as a three-column grid, with a play icon on video paths and a
 * download button on every tile. A download copies the file into an app-named WDownload folder on
 * external storage and marks the item saved. It then rebuilds SavedStatusFragment's static
 * mediaList from that folder and refreshes the fragment's adapter if one exists. Tapping a tile
 * opens WhatsappShowImageActivity with wtype true. A static counter shared with
 * WhatsAppSavedAdapter decides whether the open goes straight to startActivity or through the
 * hosting WhatsAppSaverActivity.
 */
package app.status.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.media.MediaItem;
import app.statusfragment.SavedStatusFragment;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsAppSaverActivity;
import pellazo.full.screen.video.status.whatsapp.Activity.WhatsappShowImageActivity;
import pellazo.full.screen.video.status.whatsapp.Utils.FileUtils;

/**
 * The context must be an Activity for the metrics lookup. The even-count open path also casts it
 * to WhatsAppSaverActivity.
 */
public class WhatsAppStatusAdapter extends RecyclerView.Adapter<WhatsAppStatusAdapter.StatusViewHolder> {

    Context context;
    public ArrayList<MediaItem> items;

    public WhatsAppStatusAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 720-pixel-wide screen gives 240 by 240 tiles.
        int tileSize = displayMetrics.widthPixels / 3;
        holder.layout.setLayoutParams(new LinearLayout.LayoutParams(tileSize, tileSize));
        // The path is final because both click listeners capture it for later use.
        final String path = this.items.get(position).getPath();
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        Glide.with(this.context).load(path).placeholder(R.drawable.placeholder).into(holder.image);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File source = new File(path);
                // The target folder is the external storage root, then the app_name string, then
                // WDownload. The saved-list reload below rebuilds the same path.
                File target = new File(Environment.getExternalStorageDirectory().toString() + "/" + WhatsAppStatusAdapter.this.context.getResources().getString(R.string.app_name) + "/WDownload/");
                if (!target.exists()) {
                    // mkdirs also creates a missing app-named parent folder on the first download.
                    target.mkdirs();
                }
                // The copy keeps the source file name, so the saved folder holds the same names as
                // the status files.
                target = new File(target + "/" + source.getName());
                // A download counts as successful only if copyFile returns true and the target
                // file is then present. Otherwise nothing changes and no message is shown.
                if (FileUtils.copyFile(source.getAbsolutePath(), target.getAbsolutePath()) && target.exists()) {
                    items.get(position).setSaved(true);
                    // A full refresh rebinds every tile, not just the downloaded one.
                    notifyDataSetChanged();
                    Toast.makeText(WhatsAppStatusAdapter.this.context, "Download successfully", Toast.LENGTH_SHORT).show();
                    FileUtils.scanFile(WhatsAppStatusAdapter.this.context, target);
                    // reload the saved list from the download folder
                    try {
                        // The list is emptied first so the rebuild below reflects exactly what the
                        // folder holds now.
                        SavedStatusFragment.mediaList.clear();
                        // If storage is not mounted, the method returns here, so mediaList stays
                        // empty.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(WhatsAppStatusAdapter.this.context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File savedDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + WhatsAppStatusAdapter.this.context.getString(R.string.app_name) + "/WDownload/");
                        // If the path is not a directory, no items are added and mediaList stays
                        // empty.
                        if (savedDir.isDirectory()) {
                            File[] listFiles = savedDir.listFiles();
                            // Every file in the folder is added and marked saved, whatever its
                            // type.
                            for (int i = 0; i < listFiles.length; i++) {
                                SavedStatusFragment.mediaList.add(new MediaItem(listFiles[i].getAbsolutePath(),true));
                            }
                        }
                        // The adapter is null until the saved fragment has created it. In that
                        // case only the static list is updated.
                        if (SavedStatusFragment.adapter != null) {
                            SavedStatusFragment.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first open in the session goes straight to startActivity and the second
                // through showInterstitialAd. The pattern then repeats with opens from either
                // grid.
                WhatsAppSaverActivity.clickCount++;
                Intent intent = new Intent(WhatsAppStatusAdapter.this.context, WhatsappShowImageActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets the whole list plus the tapped index, not just the single item.
                bundle.putParcelableArrayList("array", WhatsAppStatusAdapter.this.items);
                intent.putExtras(bundle);
                intent.putExtra("wposition", position);
                intent.putExtra("wtype", true);
                // every second open goes through the activity
                if (WhatsAppSaverActivity.clickCount % 2 == 0) {
                    ((WhatsAppSaverActivity) WhatsAppStatusAdapter.this.context).showInterstitialAd(intent);
                } else {
                    WhatsAppStatusAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root is not attached here; RecyclerView adds the row view itself.
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp, parent, false));
    }

    /**
     * The holder uses the same item_whatsapp layout and view ids as the saved adapter's holder.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        LinearLayout layout;
        ImageView playIcon;
        ImageView downloadButton;

        public StatusViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivWhatspp);
            layout = (LinearLayout) view.findViewById(R.id.llMain);
            playIcon = (ImageView) view.findViewById(R.id.ivPlay);
            downloadButton = (ImageView) view.findViewById(R.id.ivDownload);
        }
    }
}
