/*
 * Sets full-screen window flags before inflating its layout, and passes the "videopath" extra
 * straight to AndExoPlayerView as its source. onDestroy calls releasePlayer, so the player held by
 * the view ends with the screen.
 */
package pellazo.full.screen.video.status.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import pellazo.full.screen.video.status.R;
import videoplayerLib.AndExoPlayerView;

/** Plays the local video file named by the extra "videopath", full screen. */
public class VideoStatusViewerActivity extends AppCompatActivity {
    private AndExoPlayerView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_status_viewer);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setSource(getIntent().getStringExtra("videopath"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, on every destroy, including one caused by a configuration
        // change.
        videoPlayer.releasePlayer();
    }
}
