/*
 * A TextureView that renders an ExoPlayer built in the constructor. When the texture becomes
 * available, the player gets a Surface and the view registers weak refresh and size tasks with the
 * SDK's ActivityTracker. When the texture is destroyed, the player is released, the shared cache
 * count drops, the tasks are removed and the surface is freed. setVideoURI plays http(s) URIs as
 * HLS through a disk cache shared by all instances and other URIs as progressive media. The
 * measured height follows the video's aspect ratio once setWidthVideo and setHeightVideo supply
 * it.
 */
package app.player2;

import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import app.campaign.ActivityTracker;
import app.campaign.PlotlineSdk;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import app.bridge4.MultiCaseRunnable;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import app.story.ProgressRunnable;
import app.story.VideoWatchedListener;
import app.plotline.survey.DispatchRunnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;

@SuppressLint("UnsafeOptInUsageError")
public final class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * This becomes null once the surface is destroyed, and nothing in this class rebuilds it. The
     * methods that use it check for null, so a destroyed view no longer plays, prepares or changes
     * volume.
     */
    public ExoPlayer player;
    /**
     * Kept so that setOnPlayerListener can detach the previous listener before attaching the next
     * one.
     */
    public Player.Listener playerListener;
    public final VideoWatchedListener watchedListener;
    /**
     * Shared by all instances. It is created lazily for the first http(s) URI and released and
     * nulled when the surface of the last instance using it is destroyed, so the next http(s) URI
     * builds a new one.
     */
    public static SimpleCache simpleCache = null;
    /** How many instances play through simpleCache; the last one to go releases it. */
    public static int cacheUsers = 0;
    /**
     * True once this instance has counted itself in cacheUsers. Repeated http(s) setVideoURI calls
     * therefore count it once, and teardown subtracts it once.
     */
    public boolean usesCache = false;
    /**
     * databaseProvider and cacheEvictor are created together with each new simpleCache and
     * replaced whenever a new one is built.
     */
    public static StandaloneDatabaseProvider databaseProvider = null;
    public static NoOpCacheEvictor cacheEvictor = null;
    /**
     * widthVideo and heightVideo stay -1 until their setters run, and the aspect-ratio branch of
     * onMeasure needs both to be positive.
     */
    public int widthVideo = -1;
    public int heightVideo = -1;
    public final Boolean matchParentWidth;
    /**
     * The height used when the view spans the full screen width. onMeasure recomputes it from the
     * video's ratio once widthVideo is positive.
     */
    public int measuredHeight = ViewUtils.getDefaultHeight();
    public final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public int counter = 0;
    /**
     * These exact WeakReference objects are added to the tracker's lists and later removed.
     * WeakReference compares by identity, so the same objects must serve both steps.
     */
    public WeakReference<Runnable> sizeTaskRef = null;
    public WeakReference<Runnable> updateTaskRef = null;
    public Handler handler;
    public ProgressRunnable updateRunnable;
    public long timestamp;
    public final HashSet<Integer> trackedIds = new HashSet<>();
    /** The surface handed to the player, released with its texture. */
    public Surface surface;
    public VideoStatusListener statusListener = null;

    public interface VideoStatusListener {
        void onStarted();

        void onStopped();
    }

    /**
     * The player and its BufferingPlayerListener exist from construction, before any surface or
     * URI. bool must not be null because onMeasure unboxes it.
     */
    public VideoPlayerView(Context context, Boolean bool, VideoWatchedListener videoWatchedListener) {
        super(context, null);
        this.matchParentWidth = bool;
        setPadding(0, 0, 0, 0);
        setSurfaceTextureListener(this);
        this.watchedListener = videoWatchedListener;
        ExoPlayer build = new ExoPlayer.Builder(getContext()).build();
        this.player = build;
        BufferingPlayerListener bufferingPlayerListener = new BufferingPlayerListener(this);
        build.addListener(bufferingPlayerListener);
    }

    /**
     * Maps a 0 to 100 percent level to ExoPlayer's 0.0 to 1.0 volume; for example, 100 gives 1.0.
     * mute and unmute pass only the two ends.
     */
    private void setVolume(int i) {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setVolume(i / 100.0f);
        }
    }

    public final boolean isPlaying() {
        ExoPlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public final void mute() {
        setVolume(0);
    }

    /**
     * Without a texture the call is dropped rather than queued, so the caller must call play again
     * once the surface is available.
     */
    public final void play() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null || exoPlayer.isPlaying() || getSurfaceTexture() == null) {
            return;
        }
        this.player.play();
    }

    public final void unmute() {
        setVolume(100);
    }

    /**
     * Run on every resume of the host's activity (the refresh and size tasks registered in
     * onSurfaceTextureAvailable): the view measures itself again for the video's size and redraws.
     */
    public final void update() {
        requestLayout();
        invalidate();
    }

    public ExoPlayer getExoPlayer() {
        return this.player;
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1280x720 video on a 1080 px screen gives 720 * 1080 / 1280 = 607 px.
        if (this.matchParentWidth.booleanValue() && this.widthVideo > 0) {
            this.measuredHeight = (this.heightVideo * this.screenWidth) / this.widthVideo;
        }
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // The fixed height applies only when the offered width equals the full screen width.
        // Otherwise the offered width scales the video, and an unknown video size or a 0 width
        // falls back to normal measuring.
        if (this.matchParentWidth.booleanValue() && size == this.screenWidth) {
            setMeasuredDimension(this.screenWidth, this.measuredHeight);
        } else if (this.widthVideo > 0 && this.heightVideo > 0 && size > 0) {
            // Integer division truncates, so a 600 px width with a 1280x720 video gives 337, not
            // 337.5.
            int height = (this.heightVideo * size) / this.widthVideo;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Runs each time the texture becomes available. The new Surface goes to the player and is kept
     * for release, and both tasks are registered with the tracker. A failure on either list is
     * printed and does not stop the other.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        Surface surface = new Surface(surfaceTexture);
        this.surface = surface;
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        }
        this.updateTaskRef = new WeakReference<>(new DispatchRunnable(21, this));
        ActivityTracker activityTracker = PlotlineSdk.getInstance().activityTracker;
        WeakReference<Runnable> updateTask = this.updateTaskRef;
        try {
            activityTracker.refreshTasks.add(updateTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sizeTaskRef = new WeakReference<>(new MultiCaseRunnable(22, this));
        ActivityTracker sizeTracker = PlotlineSdk.getInstance().activityTracker;
        WeakReference<Runnable> sizeTask = this.sizeTaskRef;
        try {
            sizeTracker.sizeRefreshTasks.add(sizeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: the player is released before the shared cache may be, then the tasks are
     * removed, the surface is freed and a pending updateRunnable is cancelled. Returning true lets
     * the TextureView release the SurfaceTexture itself.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
            this.player = null;
        }
        try {
            SimpleCache cache = simpleCache;
            // Example: two views playing http(s) URIs raise cacheUsers to 2. The first teardown
            // leaves 1 and keeps the cache; the second reaches 0, releases it and clears
            // simpleCache.
            if (this.usesCache) {
                this.usesCache = false;
                cacheUsers--;
            }
            if (cache != null && cacheUsers == 0) {
                cache.release();
                simpleCache = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both references exist only after onSurfaceTextureAvailable has run, so a view whose
        // texture never appeared skips removal.
        if (this.updateTaskRef != null && this.sizeTaskRef != null) {
            ActivityTracker activityTracker = PlotlineSdk.getInstance().activityTracker;
            WeakReference<Runnable> updateTask = this.updateTaskRef;
            try {
                activityTracker.refreshTasks.remove(updateTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityTracker sizeTracker = PlotlineSdk.getInstance().activityTracker;
            WeakReference<Runnable> sizeTask = this.sizeTaskRef;
            try {
                sizeTracker.sizeRefreshTasks.remove(sizeTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        Handler handler = this.handler;
        if (handler != null && this.updateRunnable != null) {
            handler.removeCallbacks(this.updateRunnable);
        }
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * requestLayout reruns onMeasure with the new size, and the aspect-ratio branch needs both
     * width and height set.
     */
    public void setHeightVideo(int i) {
        this.heightVideo = i;
        requestLayout();
    }

    /**
     * After the player has been released, the listener is stored but attached to nothing.
     */
    public void setOnPlayerListener(Player.Listener listener) {
        Player.Listener previousListener = this.playerListener;
        if (previousListener != null) {
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.removeListener(previousListener);
            }
        }
        this.playerListener = listener;
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.addListener(listener);
        }
    }

    public void setVideoStatusListener(VideoStatusListener videoStatusListener) {
        this.statusListener = videoStatusListener;
    }

    /**
     * Does nothing once the player has been released. The method only sets and prepares the media
     * and never calls play.
     */
    @SuppressLint({"UnsafeOptInUsageError"})
    public void setVideoURI(Uri uri) {
        MediaSource mediaSource;
        if (this.player == null) {
            return;
        }
        MediaItem fromUri = MediaItem.fromUri(uri);
        // Every http or https URI becomes an HLS source that reads through the shared cache; any
        // other scheme, or none, becomes a progressive source.
        if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            httpFactory.userAgent = "exoplayer-app";
            CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
            cacheFactory.cacheReadDataSourceFactory = new FileDataSource.Factory();
            Context context = getContext();
            // The cache is built lazily for the first http(s) URI. If building fails, the error is
            // printed, simpleCache stays null, and this instance still counts itself as a user.
            if (simpleCache == null) {
                try {
                    // Files go to an exoplayer directory in the app's cache dir. NoOpCacheEvictor
                    // never evicts, so this code sets no size limit.
                    File file = new File(context.getCacheDir(), "exoplayer");
                    cacheEvictor = new NoOpCacheEvictor();
                    databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext(), "exoplayer_internal.db", null, 1);
                    simpleCache = new SimpleCache(file, cacheEvictor, databaseProvider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cacheFactory.cache = simpleCache;
            if (!this.usesCache) {
                this.usesCache = true;
                cacheUsers++;
            }
            cacheFactory.upstreamDataSourceFactory = httpFactory;
            // After a cache-related error, later reads bypass the cache and go straight to the
            // network.
            cacheFactory.flags = CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR;
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(cacheFactory);
            // Chunkless preparation lets the HLS source prepare from playlist data, without first
            // downloading media segments, when the playlist describes enough.
            factory.setAllowChunklessPreparation(true);
            mediaSource = factory.createMediaSource(fromUri);
        } else {
            Context context = getContext();
            DefaultDataSource.Factory defaultSourceFactory = new DefaultDataSource.Factory(context);
            DefaultExtractorsFactory defaultExtractors = new DefaultExtractorsFactory();
            ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(defaultExtractors);
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem.LocalConfiguration localConfiguration = fromUri.localConfiguration;
            // getClass() serves as a null check here and throws NullPointerException if the item
            // has no local configuration.
            localConfiguration.getClass();
            MediaItem.LocalConfiguration checkedConfiguration = fromUri.localConfiguration;
            checkedConfiguration.getClass();
            // DRM_UNSUPPORTED means DRM-protected media cannot play on this path.
            DrmSessionManager drmSessions = DrmSessionManager.DRM_UNSUPPORTED;
            mediaSource = new ProgressiveMediaSource(fromUri, defaultSourceFactory, extractorFactory, drmSessions, loadErrorPolicy, 1048576);
        }
        this.player.setMediaSource(mediaSource);
        this.player.prepare();
    }

    /**
     * Like setHeightVideo, this triggers a new measure pass with the updated size.
     */
    public void setWidthVideo(int i) {
        this.widthVideo = i;
        requestLayout();
    }
}
