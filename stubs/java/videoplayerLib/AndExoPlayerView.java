// Stand-in for the AndExoPlayer view library (no registry here serves it): a small replacement that
// hands playback to the platform's VideoView, with only the members the app calls.
package videoplayerLib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays a URL or a local file path. */
    public void setSource(String source) {
        videoView.setVideoURI(Uri.parse(source));
        videoView.start();
    }

    /**
     * Returns the platform VideoView, where the library returns its ExoPlayer instance.
     */
    public VideoView getPlayer() {
        return videoView;
    }

    public void pausePlayer() {
        videoView.pause();
    }

    public void releasePlayer() {
        videoView.stopPlayback();
    }
}
