/*
 * Shows one story slide as either an image or a video, and turns taps, flings and long presses on
 * it into navigation of the owning story dialog. An image is loaded with Glide and fades in once
 * ready. For a video, a task run through SdkUtils resolves its size and path and then calls back
 * onVideoReady or onError; only after that is the player given its source, attached and started.
 * The loading animation, the dialog's progress and its controls follow these load and playback
 * events.
 */
package app.story;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.File;

import kotlin.jvm.functions.Function0;

import app.handlers.ClickDispatcher;
import app.handlers.StoryPresets;
import app.handlers.TaskRunner;
import app.logging.DebugLog;

import app.plotline.survey.LottieLoader;
import app.plotline.survey.StoryMediaHelper;
import app.plotline.survey.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.journey.MediaSource;
import app.journey.WidgetStyle;
import app.player2.VideoPlayerView;
import app.player2.ViewUtils;
import app.plotline.SdkUtils;

public class StorySlideFragment extends Fragment implements SlideCallback {

    /**
     * Created only for VIDEO slides and null otherwise, so the touch code checks the type before
     * using it.
     */
    public VideoPlayerView videoPlayer;
    /**
     * Set only for IMAGE slides.
     */
    public ImageView imageView;
    public FrameLayout videoContainer;
    /**
     * Assigned by the adapter before the view is created and passed to the player to report watch
     * progress.
     */
    public VideoWatchedCallback videoListener;
    public StoryDialog dialog;
    public LottieAnimationView loadingView;
    public WidgetStyle storyData;
    /**
     * Set by a long press and cleared on the next finger lift, which resumes the slide.
     */
    public Boolean longPressed = false;

    /**
     * Starts with a default style, so the view code has one even if none is assigned.
     */
    public StorySlideFragment() {
        this.storyData = new WidgetStyle();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any of the three arguments may be absent; a missing or unknown type inflates the video
        // layout but creates neither an image nor a player.
        String url = getArguments().getString("story_url");
        String slideType = getArguments().getString("slide_type");
        String slideColor = getArguments().getString("slide_background_color");
        View view;
        if (slideType != null && slideType.equals("IMAGE"))
            view = inflater.inflate(R.layout.fragment_story_image, container, false);
        else view = inflater.inflate(R.layout.fragment_story_video, container, false);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and that
        // would abort view creation.
        if (StringUtils.isNotNullOrEmpty(slideColor)) {
            view.setBackgroundColor(Color.parseColor(slideColor));
        }
        loadingView = view.findViewById(R.id.loading);
        // The loader is set up only when a lottie source is configured: it loops forever (repeat
        // count -1) and is centred in a square of loaderSize dp, so 48 gives 48dp by 48dp
        // converted to pixels.
        if (!storyData.loadingLottie.isEmpty()) {
            loadingView.setRepeatCount(-1);
            LottieLoader.load(getContext(), loadingView, storyData.loadingLottie);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int) ViewUtils.dpToPx(storyData.loaderSize), (int) ViewUtils.dpToPx(storyData.loaderSize));
            lParams.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(lParams);
            loadingView.playAnimation();
        }
        if (slideType != null && slideType.equals("IMAGE")) {
            imageView = view.findViewById(R.id.image);
            // The image starts transparent and fades in over 300 ms only once Glide reports it
            // ready.
            imageView.setAlpha(0f);
            Glide.with(this).load(url).centerCrop().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    try {
                        // The dialog's progress starts when the image is ready, not when the view
                        // is created.
                        dialog.startProgress();
                        loadingView.setVisibility(View.GONE);
                        imageView.animate().alpha(1f).setDuration(300).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // false: Glide still sets the image on the view.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                    // A failed load leaves the loader showing and the image transparent; returning
                    // false lets Glide's own failure handling run.
                    return false;
                }
            }).into(imageView);
        } else if (slideType != null && slideType.equals("VIDEO")) {
            videoContainer = view.findViewById(R.id.videoPlayer2);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.CENTER;
            // The watch listener given to the player reports progress for this slide.
            videoPlayer = new VideoPlayerView(getContext(), Boolean.FALSE, videoListener);
            videoPlayer.setLayoutParams(lParams);
            // The volume icon mutes the slide's sound and turns it back on (ClickDispatcher 0); it shows
            // while the video plays and is hidden while it stops (TaskRunner 0).
            StoryPresets presets = new StoryPresets(getContext(), view.findViewById(R.id.volumeIcon));
            presets.volumeIcon.setOnClickListener(new ClickDispatcher(0, presets, (Function0<Float>) this::toggleVolume));
            videoPlayer.setVideoStatusListener(new VideoPlayerView.VideoStatusListener() {
                @Override
                public void onStarted() {
                    try {
                        dialog.showControls();
                        loadingView.setVisibility(View.GONE);
                        presets.volumeIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopped() {
                    try {
                        dialog.hideControls();
                        loadingView.setVisibility(View.VISIBLE);
                        presets.volumeIcon.post(new TaskRunner(0, presets));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // The result comes back to this fragment through onVideoReady, or through onError
                // on failure.
                SdkUtils.executeTask(new StoryMediaHelper.VideoSizeTask(getContext(), url, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every slide type gets the handler, and the handler keeps the type to decide which view
        // to measure and whether a player exists.
        view.setOnTouchListener(new TouchHandler(this, slideType));
        return view;
    }

    /**
     * With a non-empty path, the loader hides, the player gets the video's size and source, and
     * the dialog's progress starts; the player is then added and started either way, and errors
     * are printed.
     */
    @Override
    public void onVideoReady(int height, int width, String videoPath) {
        try {
            if (videoPath != null && !videoPath.isEmpty()) {
                loadingView.setVisibility(View.GONE);
                this.videoPlayer.setHeightVideo(height);
                this.videoPlayer.setWidthVideo(width);
                dialog.startProgress();
                if (MediaSource.isUrl(videoPath)) {
                    videoPlayer.setVideoURI(Uri.parse(videoPath));
                } else videoPlayer.setVideoURI(Uri.fromFile(new File(videoPath)));
            }
            // Must happen once per fragment: adding a player that already has a parent throws, and
            // the catch below prints it.
            videoContainer.addView(this.videoPlayer);
            videoPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Mutes the playing video, or turns its sound back on: its volume now (-1 before it has a player). */
    private Float toggleVolume() {
        if (videoPlayer.player == null) return -1f;
        // Any volume above 0 counts as sounding and is muted; a volume of exactly 0 is unmuted.
        if (videoPlayer.player.getVolume() > 0f) videoPlayer.mute();
        else videoPlayer.unmute();
        // The volume read after the toggle goes back to the click dispatcher.
        return videoPlayer.player.getVolume();
    }

    @Override
    public void onError(Exception e) {
        // A failed size lookup moves the dialog to the next slide before the message is logged.
        dialog.next();
        DebugLog.log(e.getMessage());
    }

    /**
     * Feeds each touch to a gesture detector and handles the finger lift itself; it returns true
     * for every event, so the view keeps receiving the rest of the gesture.
     */
    public static final class TouchHandler implements View.OnTouchListener {
        public final GestureDetector detector;
        public final String slideType;
        public final StorySlideFragment fragment;

        public TouchHandler(StorySlideFragment context, String slideType) {
            fragment = context;
            this.slideType = slideType;
            detector = new GestureDetector(context.getContext(), new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            // Releasing a long press resumes the slide
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (fragment.longPressed) {
                    fragment.dialog.showControls();
                    if (slideType != null && slideType.equals("VIDEO")) {
                        fragment.videoPlayer.play();
                    }
                    fragment.longPressed = false;
                }
            }
            return true;
        }

        /**
         * Maps gestures to dialog navigation: taps split the view in half, horizontal flings
         * change the story, vertical flings dismiss or act, and a long press pauses.
         */
        public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Minimum travel, in pixels, for a fling to count as a swipe.
             */
            private static final int SWIPE_THRESHOLD = 100;
            /**
             * Minimum fling speed, in pixels per second as GestureDetector reports it.
             */
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The width comes from whichever view the type created; with any other type it
                // stays 0, so a tap at any x above 0 goes forward.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    float width = 0;
                    if (slideType != null && slideType.equals("IMAGE"))
                        width = fragment.imageView.getWidth();
                    else if (slideType != null && slideType.equals("VIDEO"))
                        width = fragment.videoContainer.getWidth();
                    float x= e.getX();
                    // Taps right of the middle go forward; on a 1080-pixel-wide view, a tap at x
                    // 600 calls next() and one at x 400 goes back.
                    if (x > width / 2) {
                        fragment.dialog.next();
                    } else {
                        // Go back one slide, else to the previous story, else close
                        StoryDialog dialog = fragment.dialog;
                        int currentItem = dialog.pager.getCurrentItem();
                        if (currentItem > 0) {
                            // The jump is immediate, because false turns off the smooth scroll.
                            dialog.pager.setCurrentItem(currentItem - 1, false);
                            dialog.buildProgressBars();
                            dialog.showOverlay();
                            dialog.trackSlideView();
                        } else if (dialog.storyIndex > 0) {
                            dialog.storyIndex = dialog.storyIndex - 1;
                            dialog.loadStory();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive diffY means the finger moved down and positive diffX means it moved
                // right, in screen pixels.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Horizontal wins only when it is the larger movement and passes both thresholds;
                // for example, dx -250, dy 40 and vx -900 is a left swipe to the next story.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    StoryDialog dialog = fragment.dialog;
                    if (diffX > 0) {
                        // Previous story, or close on the first one
                        if (dialog.storyIndex > 0) {
                            dialog.storyIndex = dialog.storyIndex - 1;
                            dialog.loadStory();
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        // Next story, or close on the last one
                        if (dialog.storyIndex < dialog.stories.size() - 1) {
                            dialog.storyIndex++;
                            dialog.loadStory();
                        } else {
                            dialog.dismiss();
                        }
                    }
                    return true;
                }
                // A vertical fling needs only its own distance and speed above 100, because a
                // dominant horizontal fling has already returned; down dismisses and up performs
                // the dialog's action.
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        fragment.dialog.dismiss();
                    } else {
                        fragment.dialog.performAction();
                    }
                    return true;
                }
                // Flings under the thresholds are left unhandled.
                return false;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                // The flag makes the next finger lift restore the controls and, for a video,
                // resume playback.
                fragment.longPressed = true;
                if (slideType != null && slideType.equals("VIDEO")) {
                    // The player may not exist yet or may be stopped, so pause is called only
                    // while it is playing.
                    if (fragment.videoPlayer.player != null && fragment.videoPlayer.player.isPlaying()) {
                        fragment.videoPlayer.player.pause();
                    }
                }
                fragment.dialog.hideControls();
            }
        }
    }
}
