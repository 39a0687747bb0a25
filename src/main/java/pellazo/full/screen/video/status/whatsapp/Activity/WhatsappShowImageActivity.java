/*
 * Pages through MediaItems received in the Intent. It builds one view per page on demand and uses
 * setPrimaryItem so that only the shown page's video plays, with playingVideo as the state shared
 * between calls. saveCurrentItem copies the file of the page shown into the WDownload folder under
 * external storage, then passes the copy to FileUtils.scanFile.
 */
package pellazo.full.screen.video.status.whatsapp.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.media.MediaItem;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.whatsapp.Utils.FileUtils;

/**
 * Pages through the statuses of the extra "array", starting at "wposition". Videos play while
 * their page is shown. With "wtype" true a save button copies the shown status into WDownload.
 */
public class WhatsappShowImageActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. The adapter and saveCurrentItem both index it by pager position.
     */
    private ArrayList<MediaItem> items;
    private ViewPager viewPager;
    /**
     * The VideoView of the page shown, or null when that page is an image.
     */
    private VideoView playingVideo;

    private void saveCurrentItem() {
        // Saves whichever page is shown when the button is tapped.
        File file = new File(items.get(viewPager.getCurrentItem()).getPath());
        // The folder is the external storage root, then the app name, then WDownload.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/WDownload/");
        // Creates any missing folders and leaves an existing folder as it is.
        folder.mkdirs();
        // The copy keeps the source file name, so saving the same status twice targets the same
        // file.
        File target = new File(folder, file.getName());
        // The toast and the scan run only when copyFile reports success; a failed copy shows
        // nothing.
        if (FileUtils.copyFile(file.getAbsolutePath(), target.getAbsolutePath())) {
            Toast.makeText(this, "Download successfully", Toast.LENGTH_SHORT).show();
            FileUtils.scanFile(this, target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_show_image);
        items = getIntent().getParcelableArrayListExtra("array");
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is also the key object the pager stores for that page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String path = items.get(position).getPath();
                View view;
                // The file type is chosen by extension, and the check is case-sensitive: a path
                // ending in ".MP4" is shown as an image.
                if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
                    VideoView video = new VideoView(WhatsappShowImageActivity.this);
                    video.setVideoPath(path);
                    view = video;
                } else {
                    ImageView image = new ImageView(WhatsappShowImageActivity.this);
                    // Glide loads and decodes the image off the main thread and sets it on the
                    // ImageView when ready.
                    Glide.with(WhatsappShowImageActivity.this).load(path).into(image);
                    view = image;
                }
                // PagerAdapter requires the view to be added to the container here. The same view
                // is returned as the page's key.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes pages the pager no longer keeps near the current page.
                container.removeView((View) object);
            }

            // Plays the video of the page shown and pauses the one before.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this repeatedly for the same page, so the comparison keeps a
                // playing video from being restarted.
                if (playingVideo != object) {
                    if (playingVideo != null) {
                        playingVideo.pause();
                    }
                    // Moving to an image page sets this to null, so no video plays.
                    playingVideo = object instanceof VideoView ? (VideoView) object : null;
                    if (playingVideo != null) {
                        playingVideo.start();
                    }
                }
            }
        });
        // Runs after setAdapter so the position can be applied. ViewPager clamps an out-of-range
        // position to the valid pages.
        viewPager.setCurrentItem(getIntent().getIntExtra("wposition", 0));

        View saveButton = findViewById(R.id.btn_save);
        // Without a "wtype" extra of true, the save button is hidden.
        if (getIntent().getBooleanExtra("wtype", false)) {
            saveButton.setOnClickListener(v -> saveCurrentItem());
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }
}
