/*
 * Shows a list of stories full screen as paged slides under a row of timed progress bars.
 * loadStory styles the header for the story at storyIndex, gives the pager an adapter, resumes
 * after the last recorded slide, then rebuilds the bars, logs the view and shows the action
 * overlay. A kind-0 ProgressRunnable on handler watches the current bar and calls next, which
 * moves to the next slide, then to the next story, then dismisses. hideControls and showControls
 * pause and resume the bar animation and the polling, and performAction runs the slide's first
 * button action, logs a click and closes the dialog.
 */
package app.story;

import app.campaign.PlotlineSdk;
import app.campaign.CampaignTrigger;
import app.campaign.PermissionUtils;
import app.data.SlideView;
import app.image.BackgroundTransformation;
import app.journey.ButtonStyle;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.Slide;
import app.journey.Story;
import app.journey.WidgetStyle;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;
import app.plotline.PlotlineTracker;
import app.plotline.SdkUtils;
import app.plotline.survey.AnimationUpdater;
import app.plotline.survey.StringUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class StoryDialog extends Dialog {
    public static final int INITIAL_INDEX = 0;
    public final WidgetStyle config;
    /**
     * Maps a story id to the index of its last viewed slide; loadStory starts one page after it.
     * The constructor replaces this initial map with the caller's.
     */
    public Map<String, Integer> slideIndexes = new HashMap<>();
    public final ArrayList stories;
    public ViewPager2 pager;
    public ImageView iconView;
    public FrameLayout container;
    public LinearLayout progressContainer;
    public ImageView backgroundView;
    public MaterialTextView titleText;
    public View overlayView;
    /** Moves overlayView for as long as it is shown; cancelled when it is replaced or on dismiss. */
    public ValueAnimator overlayAnimator;
    /**
     * Index into stories of the story on screen; next raises it by one when the current story runs
     * out of slides.
     */
    public int storyIndex;
    /**
     * The poll task posted last; hideControls, buildProgressBars and dismiss remove it from
     * handler and clear it.
     */
    public ProgressRunnable progressTask;
    /** The page listener of the story loaded last, unregistered when the next one loads. */
    public ViewPager2.OnPageChangeCallback pageListener;
    /**
     * Drives the current bar from 0 to 100, which the poll task reads as the signal to advance.
     */
    public ObjectAnimator progressAnimator;
    public final PresentElementsListener.Callback dismissListener;

    public final Handler handler = new Handler();
    /**
     * Keys are slide ids put here by startProgress; buildProgressBars restarts the bar animation
     * only for slides found here.
     */
    public final HashMap<String, Boolean> startedStories = new HashMap<>();
    public final SwitchedHandler pageTransformer = new SwitchedHandler(0);

    public static void fadeIn(View view) {
        // Null is skipped because overlayView can be null when no template view was built.
        if (view == null) return;
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fade.setDuration(300);
        fade.start();
    }

    public static void fadeOut(View view) {
        if (view == null) return;
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fade.setDuration(300);
        fade.start();
    }

    // Depth-first search for the first button in the slide's content tree
    public static ButtonStyle findButton(FieldContext node) {
        // Preorder search: a BUTTON node wins over its children, and earlier children win over
        // later ones; null means the tree has no button.
        if (node.type.equals("BUTTON")) {
            return node.button;
        }

        for (FieldContext field : (ArrayList<FieldContext>) node.children) {
            ButtonStyle button = findButton(field);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    public StoryDialog(@NonNull FragmentActivity activity, ArrayList stories, int storyIndex, WidgetStyle config, Map slideIndexes, PresentElementsListener.Callback listener) {
        // Only stores the inputs and turns on the SDK's enabled flag; views are looked up in
        // onCreate, and dismiss turns the flag off again.
        super(activity, R.style.PlotlineStoryDialog);
        this.stories = stories;
        this.storyIndex = storyIndex;
        this.config = config;

        this.slideIndexes = slideIndexes;
        dismissListener = listener;
        PlotlineSdk.setEnabled(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plotline_story_dialog);

        container = findViewById(R.id.story_dialog_container);
        pager = findViewById(R.id.viewPager);
        pager.setPageTransformer(pageTransformer);
        // Swiping is off, so pages change only through next and setCurrentItem.
        pager.setUserInputEnabled(false);

        backgroundView = findViewById(R.id.backgroundImg);
        titleText = findViewById(R.id.storyTitleText);
        iconView = findViewById(R.id.storyIcon);
        progressContainer = findViewById(R.id.progressContainer);

        // A failure while loading is logged so the dialog still sizes itself and animates in.
        try {
            loadStory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = getWindow();
        if (window != null) {
            // Both dimensions are set to MATCH_PARENT so the dialog covers the whole window.
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // Animate the dialog window in
        Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.plotline_scale_in);
        getWindow().getDecorView().startAnimation(scaleAnimation);
        iconView.setOnClickListener(new ClickHandler(0, this));
    }

    @Override
    public final void dismiss() {
        try {
            // Teardown follows super.dismiss; any exception is logged and skips the remaining
            // steps.
            super.dismiss();
            if (progressAnimator != null) {
                progressAnimator.pause();
            }
            if (overlayAnimator != null) {
                overlayAnimator.cancel();
            }
            if (dismissListener != null) {
                dismissListener.onDone();
            }
            PlotlineSdk.setEnabled(false);
            if (progressTask != null) {
                // Removing the poll task stops it from calling next on the dismissed dialog.
                handler.removeCallbacks(progressTask);
                progressTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Slide currentSlide() {
        Story story = (Story) stories.get(storyIndex);
        // Assumes an adapter is set and the pager's current item indexes the current story's
        // slides.
        return (Slide) story.slides.get(pager.getCurrentItem());
    }

    public final void trackSlideView() {
        String storyId = ((Story) stories.get(storyIndex)).storyId;
        // The last argument is true only on the last slide: with 5 slides, page 4 gives 4 + 1 ==
        // 5.
        PlotlineTracker.trackStoryEvent(storyId, currentSlide().id, "show", "", ((Story) stories.get(storyIndex)).slides.size() == pager.getCurrentItem() + 1);
        Integer i = pager.getCurrentItem();
        SlideView slideView = new SlideView();
        slideView.storyId = storyId;
        slideView.slideIndex = i;
        SdkUtils.saveSlideView(slideView);
    }

    public final void performAction() {
        // Searches from the slide's content root; a slide without a button logs nothing and stays
        // open.
        ButtonStyle button = findButton(currentSlide().content);
        if (button == null) {
            return;
        }
        Activity activity = CampaignTrigger.findActivity(getContext());
        // Whatever the type, even an unmatched one, the click is logged and the dialog is
        // dismissed below; only a null actionType skips the switch.
        if (button.actionType != null) {
            String type = (String) button.actionType;
            String value = (String) button.actionValue;
            String platform = (String) button.platform;
            switch (type) {
                case "CALLBACK":
                    // Callback: pass the action's JSON fields to the registered listener
                    if (value != null && platform.equals("ANDROID")) {
                        try {
                            // Value is expected to be a JSON object, and each of its values is
                            // read with getString into the callback map.
                            JSONObject json = new JSONObject(value);
                            if (PlotlineSdk.getInstance().redirectListener != null) {
                                Map<String, Object> params = new HashMap<>();
                                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    params.put(key, json.getString(key));
                                }
                                PlotlineSdk.getInstance().redirectListener.onCallback(params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "REDIRECT_TO_SETTINGS":
                    // Open app settings
                    if (value != null) {
                        try {
                            PermissionUtils.openSettings(CampaignTrigger.findActivity(getContext()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "REDIRECT":
                    // Open the URL
                    if (value != null && platform.equals("ANDROID")) {
                        try {
                            String url = value;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            if (activity != null) {
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "COPY_TEXT":
                    // Copy text to clipboard
                    if (value != null) {
                        try {
                            // Value holds a JSON object with copyText, which goes to the
                            // clipboard, and copyToast, the message shown afterwards.
                            JSONObject jsonObj = new JSONObject(value);
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Acme", jsonObj.getString("copyText"));
                            clipboard.setPrimaryClip(clip);

                        Toast.makeText(activity, jsonObj.getString("copyToast"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "REQUEST_PUSH_PERMISSION":
                    // Request push notification permission
                    if (value != null) {
                        try {
                            PermissionUtils.requestPushPermission(CampaignTrigger.findActivity(getContext()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        String storyId = ((Story) stories.get(storyIndex)).storyId;
        // Logged after the action has run, with the button id as the detail and a false last
        // argument.
        PlotlineTracker.trackStoryEvent(storyId, currentSlide().id, "click", (String) button.id, false);
        dismiss();
    }

    public final void startProgress() {
        // Marks this slide as started so a later buildProgressBars for the same slide restarts its
        // animation.
        startedStories.put(currentSlide().id, true);
        int page = pager.getCurrentItem();
        ProgressBar progressBar = (progressContainer != null && page < progressContainer.getChildCount())
                ? (ProgressBar) progressContainer.getChildAt(page)
                : null;

        Slide slide = currentSlide();
        // Animates from 0 over slide.duration ms with a linear curve; for 5000 ms the bar fills in
        // 5 s, and the 100 ms poll calls next within about 100 ms after that.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setDuration(slide.duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();

    }

    public final void next() {

        int page = pager.getCurrentItem();
        // Example: with 3 slides, pages 0 and 1 move forward within the story, and page 2 equals
        // itemCount - 1, so the next story loads or the dialog closes.
        if (pager.getAdapter() != null && page < pager.getAdapter().getItemCount() - 1) {
            // No smooth scroll; bars are rebuilt afterwards so every earlier slide shows full.
            pager.setCurrentItem(page + 1, false);
            trackSlideView();
            buildProgressBars();
            showOverlay();
        } else {
            if (storyIndex < stories.size() - 1) {
                storyIndex = storyIndex + 1;
                loadStory();
            } else {
                dismiss();
            }
        }
    }


    public final void showControls() {
        fadeIn(titleText);
        fadeIn(backgroundView);
        fadeIn(progressContainer);
        fadeIn(iconView);
        fadeIn(overlayView);
        // Resumes only a paused animator, so it continues from where hideControls paused it.
        if (progressAnimator != null && progressAnimator.isPaused()) {
            progressAnimator.resume();
        }
        // A new poll task is posted so advancing resumes along with the bar.
        progressTask = new ProgressRunnable(0, this);
        handler.post(progressTask);
    }

    public final void hideControls() {
        fadeOut(titleText);
        fadeOut(backgroundView);
        fadeOut(progressContainer);
        fadeOut(iconView);
        fadeOut(overlayView);
        // Pausing rather than cancelling keeps the bar's current progress for showControls to
        // resume.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
        }
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
            progressTask = null;
        }
    }

    public final void showOverlay() {
        Slide slide = (Slide) ((Story) stories.get(storyIndex)).slides.get(pager.getCurrentItem());
        // The template builder takes a FlowStep, so one is built from the slide's id and content.
        FlowStep flowStep = new FlowStep();
        flowStep.id = slide.id;
        flowStep.content = slide.content;
        Activity activity = CampaignTrigger.findActivity(getContext());
        // Without an activity the method returns before touching the old overlay, which stays on
        // screen.
        if (activity == null) {
            return;
        }
        if (overlayAnimator != null) {
            // Cancelled first so the old animator stops moving a view about to be removed.
            overlayAnimator.cancel();
        }
        container.removeView(overlayView);
        // Any callback from the template runs performAction; its arguments are ignored.
        View actionView = TemplateViewBuilder.buildView(activity, flowStep, (String kind, String title, String body, String ctaText, String ctaUrl, boolean seen, boolean dismissed) -> {
            performAction();
        });
        overlayView = actionView;
        if (actionView != null) {
            // Wrapped in size and pinned to the bottom centre of the container.
            actionView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
            ));
            container.addView(overlayView);
            View view = overlayView;
            // Values run from -20 to 0 and back, 800 ms each way, and repeat for as long as the
            // view is shown.
            ValueAnimator animator = ValueAnimator.ofFloat(-20f, 0f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new AnimationUpdater(view, 0));
            animator.start();
            overlayAnimator = animator;
        }
    }

    public final void buildProgressBars() {
        // Bars are rebuilt from scratch on every slide change, and the poll task is cancelled so
        // exactly one is posted again below.
        progressContainer.removeAllViews();
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
            progressTask = null;
        }

        int total = ((Story) stories.get(storyIndex)).slides.size();
        int screenWidth = ViewUtils.getScreenWidth(getContext(), 0);
        double spacing = ViewUtils.dpToPx(3f);
        // The screen width minus the gaps is shared equally: with a 1080 px screen, a 9 px gap and
        // 4 slides, (1080 - 27) / 4 = 263.25, cast to 263 px per bar.
        double barWidth = (screenWidth - spacing * (total - 1)) / ((double) total);
        double marginEnd = spacing;

        for (int i = 0; i < total; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            int fillColor = Color.parseColor("#ffffff");
            int backgroundColor = Color.parseColor("#898989");
            StringUtils.setProgressTint(bar, fillColor);
            StringUtils.setProgressBackgroundTint(bar, backgroundColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) barWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i < total - 1) {
                // The last bar gets no end margin so the gaps match the total - 1 subtracted
                // above.
                params.setMargins(0, 0, (int) marginEnd, 0);
            }
            bar.setLayoutParams(params);
            progressContainer.addView(bar);
            // Bars before the current page show full and the rest empty; the current bar only
            // moves once startProgress animates it.
            if (i < pager.getCurrentItem()) {
                bar.setProgress(100);
            } else {
                bar.setProgress(0);
            }
        }
        progressTask = new ProgressRunnable(0, this);
        handler.post(progressTask);
        // Only a slide already recorded by startProgress gets its animation restarted here.
        if (startedStories.containsKey(currentSlide().id)) {
            startProgress();
        }
    }

    public final void loadStory() {
        ArrayList storyList = stories;
        WidgetStyle storyConfig = config;
        String thumbnailUrl;
        // Header styling and image loads are guarded so a failure there still lets the pager load.
        try {
            Story story = (Story) storyList.get(storyIndex);
            thumbnailUrl = story.thumbnailImg;
            TemplateViewBuilder.applyTextStyle(titleText.getContext(), new FieldContext(), storyConfig.slideTitleStyle, titleText, story.storyTitle, true);
            Glide.with(iconView.getContext().getApplicationContext()).load(storyConfig.closeButtonUrl).into(iconView);
            Glide.with(backgroundView.getContext().getApplicationContext()).load(thumbnailUrl).transform(new BackgroundTransformation()).into(backgroundView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Story story = (Story) stories.get(storyIndex);
        // Resume after the last viewed slide, or start over once the story was finished
        int progress = slideIndexes.containsKey(story.storyId) ? slideIndexes.get(story.storyId) : -1;
        // Example with 5 slides: a last index of 2 starts at 3, a last index of 4 fails 4 > 4 and
        // starts over at 0, and no entry gives -1 and starts at 0.
        int startPage = story.slides.size() - 1 > progress ? (progress + 1) : 0;
        SlidePagerAdapter adapter = new SlidePagerAdapter((FragmentActivity) CampaignTrigger.findActivity(getContext()), ((Story) stories.get(storyIndex)).slides, storyConfig, this, story);
        pager.setAdapter(adapter);
        // The previous story's listener is unregistered so only one page listener stays on the
        // pager.
        if (pageListener != null) {
            pager.unregisterOnPageChangeCallback(pageListener);
        }
        pageListener = new PageChangeListener(adapter);
        pager.registerOnPageChangeCallback(pageListener);
        pager.setCurrentItem(startPage);
        // Bars are built after the page is set, so the bars before startPage show full.
        buildProgressBars();
        trackSlideView();
        showOverlay();
    }
}
