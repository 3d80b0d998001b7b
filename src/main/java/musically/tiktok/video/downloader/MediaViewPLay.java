/*
 * Plays or shows a media path passed in the "media" intent extra. onCreate reads the path, binds
 * the views and listeners, then starts playback. Paths containing "http" or ".mp4" go to a
 * VideoView with a MediaController; any other path is loaded into an image view as a bitmap. Once
 * the player is prepared, buffering-start info events post a repeating runnable and buffering-end
 * events remove it. Playback completion closes the screen, and onDestroy removes any pending
 * runnable from the shared handler.
 */
package musically.tiktok.video.downloader;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MediaViewPLay extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnTouchListener {

    String mediaPath;
    ImageView thumbnailImage;
    RelativeLayout mediationLayout;
    ImageView videoCover;
    VideoView videoView;
    /**
     * Created when the activity is constructed on the main thread, so toggleRunnable always runs
     * on the main looper.
     */
    Handler handler = new Handler();
    /**
     * toggleRunnable flips this every 500 ms while it is scheduled.
     */
    boolean toggleState;

    /**
     * Reschedules itself every 500 ms and flips toggleState each time. It runs until
     * removeCallbacks is called, which happens when playback is prepared, buffering ends or the
     * screen is destroyed.
     */
    private Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 500);
            if (toggleState) {
                toggleState = false;
            } else {
                toggleState = true;
            }
        }
    };

    private void loadMediaPath() {

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and startPlayback calls contains
        // on this value, so callers must always supply it.
        mediaPath = intent.getStringExtra("media");
    }

    private void bindViews() {
        videoCover = (ImageView) findViewById(R.id.imageView1);
        thumbnailImage = (ImageView) findViewById(R.id.imageButton1);
        videoView = (VideoView) findViewById(R.id.videoid);
        mediationLayout = (RelativeLayout) findViewById(R.id.mediation);
        videoView.setOnTouchListener(this);
        videoView.setOnCompletionListener(this);
    }

    private void startPlayback() {
        // For example, "/x/a.mp4" and any URL containing "http" (even one for an image) take the
        // video branch, while "/x/a.gif" goes to the Glide branch.
        if (mediaPath.contains("http") || mediaPath.contains(".mp4")) {
            if (mediaPath.contains("http")) {

            }
            videoView.setVideoPath(mediaPath);

            videoCover.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            // The seek is issued before start, so playback begins 100 ms into the clip.
            videoView.seekTo(100);
            thumbnailImage.setVisibility(View.INVISIBLE);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    thumbnailImage.setVisibility(View.GONE);
                    handler.removeCallbacks(toggleRunnable);
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    startProgressPolling();
                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    // removeCallbacks drops every pending post of the runnable, so
                                    // one buffering-end clears it even if repeated
                                    // buffering-starts queued it more than once.
                                    handler.removeCallbacks(toggleRunnable);
                                    break;
                            }
                            return true;
                        }
                    });
                }
            });

        } else {

            thumbnailImage.setVisibility(View.VISIBLE);
            // Both the disk and memory caches are bypassed, so the image is decoded fresh from the
            // path on every visit.
            Glide.with(MediaViewPLay.this).load(mediaPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(thumbnailImage);
        }
    }

    private void setupPlaceholder() {
    }

    private void setupFooter() {
    }

    public void startProgressPolling() {
        // The first toggle runs 100 ms after buffering starts; after that the runnable reschedules
        // itself at 500 ms.
        handler.postDelayed(toggleRunnable, 100);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadMediaPath();
        bindViews();
        setupPlaceholder();
        startPlayback();
        setupFooter();
    }

    @Override
    protected void onDestroy() {
        // The pending runnable is removed before teardown so it cannot fire against a destroyed
        // activity.
        handler.removeCallbacks(toggleRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the VideoView's own touch handling,
        // including showing its MediaController, still runs.
        return false;
    }

}
