/*
 * Lists local video files with one row per File, each showing the file name and a thumbnail that
 * Glide decodes from the file path. Tapping a row opens VideoStatusViewerActivity with that file's
 * absolute path. There is a single row type, so every row is built from adapter_download_vid_list
 * into a DownloadViewHolder. The caller's list is read by position both at bind time and again
 * when a row is tapped.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

import pellazo.full.screen.video.status.Activity.VideoStatusViewerActivity;
import pellazo.full.screen.video.status.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DownloadVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<File> files;

    public DownloadVideoAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_download_vid_list, parent, false);
        return new DownloadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds a DownloadViewHolder.
        final DownloadViewHolder holder = (DownloadViewHolder) viewHolder;

        holder.title.setText(files.get(position).getName());

        // The bitmap is decoded at 200x340 pixels instead of the source frame size, which keeps
        // memory per row small. DiskCacheStrategy.ALL caches both the source and the resized
        // bitmap.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().override(200, 340);
        requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.load(files.get(position).getAbsolutePath());
        // The img_loader drawable shows while the thumbnail is loading.
        requestBuilder = requestBuilder.placeholder(R.drawable.img_loader);
        requestBuilder.into(holder.thumbnail);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoStatusViewerActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets only the absolute path, as a string extra under "videopath", not
                // the File itself.
                bundle.putString("videopath", files.get(position).getAbsolutePath());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public RelativeLayout mainLayout;


        public DownloadViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.video_title);
            thumbnail = view.findViewById(R.id.category_video_img);
            mainLayout = view.findViewById(R.id.main_layout);
        }
    }

}
