package app.player2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belrabex.hyperkyc.ui.FormClickListener;
import co.belrabex.hyperkyc.ui.MediaPlayerClickListener;
import co.belrabex.hyperkyc.ui.ReviewActionClickListener;

import com.airbnb.lottie.LottieAnimationView;

import app.campaign.ScreenLauncher;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.MediaSource;
import app.journey.StoryAsset;
import app.journey.TextStyle;
import app.kyc.ui.DispatchClickListener;
import app.plotline.survey.LottieLoader;
import app.story.ClickHandler;
import app.webview.ContentWebView;

import java.io.File;
import java.util.ArrayList;

import so.plotline.insights.R;

/**
 * Renders a step's content tree (FieldContext nodes) into views: TEXT and BUTTON as text views,
 * IMAGE as an image loaded from its url, VIDEO as its player (a PipContainer tagged "video"),
 * WEBVIEW as a ContentWebView of its content, GRID and CAROUSEL as TemplateContainers lays them out,
 * any other node with children as a column (ROW: a row) of its children. Sizes, margins and
 * paddings are in dp. A button's click reports its action
 * (step id, button id, action type, action value, platform) to the listener and closes the step
 * (DispatchClickListener; an action type "NONE" does nothing); a text or image with an action
 * reports it and the step stays (FormClickListener).
 */
public final class TemplateViewBuilder {
    public static final String VIDEO_TAG = "video";

    /** The step's whole content: its root, or its content when the root is empty. */
    public static View buildThemedView(Context context, FlowStep step, ScreenLauncher.FlowCallback listener) {
        return buildView(context, step, listener);
    }

    /** The step's whole content, under the name the widget render branch calls. */
    public static View createView(Context context, FlowStep step, ScreenLauncher.FlowCallback listener) {
        return buildThemedView(context, step, listener);
    }

    public static View buildView(Context context, FlowStep step, ScreenLauncher.FlowCallback listener) {
        FieldContext node = step.root != null && !step.root.children.isEmpty() ? step.root : step.content;
        return buildView(context, node, step, listener);
    }

    public static View buildView(Context context, FieldContext node, FlowStep step, ScreenLauncher.FlowCallback listener) {
        return createElementView(context, node, step, listener, false, false);
    }

    public static View createElementView(Context context, FieldContext node, FlowStep step, ScreenLauncher.FlowCallback listener, boolean centered, boolean fillWidth) {
        if (node == null) return null;
        View view;
        switch (node.type) {
            case "TEXT": {
                TextView text = new TextView(context);
                applyTextStyle(context, node, node.style, text, node.text, centered);
                if (node.button != null) text.setOnClickListener(new FormClickListener(listener, step, node, 2));
                view = text;
                break;
            }
            case "BUTTON": {
                TextView button = new TextView(context);
                applyTextStyle(context, node, node.style, button, node.text, true);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new DispatchClickListener(listener, node, step, 5));
                view = button;
                break;
            }
            case "IMAGE": {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewUtils.loadImage(node.url, context, image);
                if (node.button != null) image.setOnClickListener(new FormClickListener(listener, step, node, 2));
                view = image;
                break;
            }
            case "VIDEO": {
                view = buildVideo(context, node, step, listener);
                break;
            }
            case "WEBVIEW": {
                // The page that the media prefetch loaded, else a new one; its buttons report to the
                // step's listener.
                ContentWebView web = node.webView instanceof ContentWebView ? (ContentWebView) node.webView : new ContentWebView(context, node);
                if (web.getParent() != null) ((ViewGroup) web.getParent()).removeView(web);
                web.setActionListener(listener);
                node.webView = web;
                view = web;
                break;
            }
            case "GRID": {
                view = TemplateContainers.grid(context, node, step, listener, centered);
                // Its columns share the width it is given.
                fillWidth = true;
                break;
            }
            case "CAROUSEL": {
                view = TemplateContainers.carousel(context, node, step, listener, centered);
                fillWidth = true;
                break;
            }
            default: {
                LinearLayout group = new LinearLayout(context);
                group.setOrientation("ROW".equals(node.type) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                group.setGravity(toGravity(node.alignment));
                for (FieldContext child : node.children) {
                    View childView = createElementView(context, child, step, listener, centered, fillWidth);
                    if (childView != null) group.addView(childView);
                }
                view = group;
                break;
            }
        }
        applyBox(view, node, fillWidth);
        return view;
    }

    /**
     * A VIDEO node's player: a PipContainer (tagged "video") that holds the VideoPlayerView playing
     * the node's media (the copy that the step's prefetch downloaded, else its url), the node's
     * Lottie placeholder while the video buffers (VisibilityCallback), and the pip view: an overlay
     * with the mute icons, volume on while the video plays aloud (volumeOnIcon) and volume off while
     * it is muted (volumeOffIcon; a tap unmutes and reports UNMUTE), and in its middle the pause control
     * (pauseIcon: a tap pauses and shows the play control, MediaPlayerClickListener) and the play
     * control (playIcon: a tap plays and hides both, ReviewActionClickListener 4). The first frame
     * (FirstFrameListener) mutes or unmutes as the media asks; a PIP window shows the overlay while expanded
     * (PipContainer.setState). The video keeps its measured size, else its aspect ratio. A node
     * without media gets the container alone.
     */
    public static PipContainer buildVideo(Context context, FieldContext node, FlowStep step, ScreenLauncher.FlowCallback listener) {
        PipContainer pip = new PipContainer(context);
        pip.setTag(VIDEO_TAG);
        pip.step = step;
        pip.videoNode = node;
        pip.flowCallback = listener;
        MediaSource media = node.media;
        String url = media != null && !media.url.isEmpty() ? media.url : node.url;
        if (media == null || url.isEmpty()) return pip;
        pip.videoView = new VideoPlayerView(context, Boolean.FALSE, null);
        pip.videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        pip.addView(pip.videoView);
        if (!node.step.lottieUrl.isEmpty()) {
            int size = (int) ViewUtils.dpToPx(node.step.lottieSize);
            pip.lottieView = new LottieAnimationView(context);
            pip.lottieView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            pip.lottieView.setRepeatCount(-1);
            LottieLoader.load(context, pip.lottieView, node.step.lottieUrl);
            pip.lottieView.playAnimation();
            pip.addView(pip.lottieView);
        }
        FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.GONE);
        int iconSize = (int) ViewUtils.dpToPx(media.iconSize);
        int margin = (int) ViewUtils.dpToPx(media.iconMargin);
        pip.volumeOnIcon = ViewUtils.createIcon(context, "", iconSize, Gravity.BOTTOM | Gravity.END, 0, 0, margin, margin);
        pip.volumeOnIcon.setImageResource(R.drawable.plotline_volume_on);
        pip.volumeOnIcon.setVisibility(View.GONE);
        pip.volumeOffIcon = ViewUtils.createIcon(context, "", iconSize, Gravity.BOTTOM | Gravity.END, 0, 0, margin, margin);
        pip.volumeOffIcon.setImageResource(R.drawable.plotline_volume_off);
        pip.volumeOffIcon.setVisibility(View.GONE);
        pip.volumeOffIcon.setOnClickListener(new ClickHandler(10, pip));
        overlay.addView(pip.volumeOnIcon);
        overlay.addView(pip.volumeOffIcon);
        pip.pauseIcon = ViewUtils.createIcon(context, "", iconSize, Gravity.CENTER, 0, 0, 0, 0);
        pip.pauseIcon.setImageResource(R.drawable.plotline_pause);
        pip.pauseIcon.setOnClickListener(new MediaPlayerClickListener(2, pip));
        pip.playIcon = ViewUtils.createIcon(context, "", iconSize, Gravity.CENTER, 0, 0, 0, 0);
        pip.playIcon.setImageResource(R.drawable.plotline_play);
        pip.playIcon.setVisibility(View.GONE);
        pip.playIcon.setOnClickListener(new ReviewActionClickListener(4, pip));
        overlay.addView(pip.pauseIcon);
        overlay.addView(pip.playIcon);
        pip.controlsOverlay = overlay;
        pip.addView(overlay);
        pip.videoView.setOnPlayerListener(new FirstFrameListener(pip));
        pip.videoView.setVideoStatusListener(new VisibilityCallback(pip));
        boolean measured = media.width > 0 && media.height > 0;
        pip.videoView.setWidthVideo(measured ? media.width : media.aspectWidth);
        pip.videoView.setHeightVideo(measured ? media.height : media.aspectHeight);
        String source = ViewUtils.resolveMedia(context, url);
        pip.videoView.setVideoURI(MediaSource.isUrl(source) ? Uri.parse(source) : Uri.fromFile(new File(source)));
        pip.videoView.play();
        return pip;
    }

    /** Size, margins, padding and background of the node's view. */
    static void applyBox(View view, FieldContext node, boolean fillWidth) {
        int width = node.width != null && node.width > 0 ? (int) ViewUtils.dpToPx(node.width)
                : fillWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = node.height != null && node.height > 0 ? (int) ViewUtils.dpToPx(node.height) : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        float[] m = node.margins;
        params.setMargins((int) ViewUtils.dpToPx(m[0]), (int) ViewUtils.dpToPx(m[1]), (int) ViewUtils.dpToPx(m[2]), (int) ViewUtils.dpToPx(m[3]));
        view.setLayoutParams(params);
        float[] p = node.padding;
        view.setPadding((int) ViewUtils.dpToPx(p[0]), (int) ViewUtils.dpToPx(p[1]), (int) ViewUtils.dpToPx(p[2]), (int) ViewUtils.dpToPx(p[3]));
        TextStyle style = node.style;
        if (style != null && (!style.bgColor.isEmpty() || style.borderSize > 0)) {
            GradientDrawable shape = new GradientDrawable();
            if (!style.bgColor.isEmpty()) shape.setColor(Color.parseColor(style.bgColor));
            if (style.borderSize > 0 && !style.borderColor.isEmpty()) {
                shape.setStroke((int) ViewUtils.dpToPx(style.borderSize), Color.parseColor(style.borderColor));
            }
            shape.setCornerRadius(ViewUtils.dpToPx(style.borderRadius));
            view.setBackground(shape);
        }
    }

    /** The urls of the IMAGE nodes, to download before the step shows. */
    public static ArrayList collectImageUrls(ArrayList<FieldContext> nodes) {
        ArrayList urls = new ArrayList();
        for (FieldContext node : nodes) if ("IMAGE".equals(node.type) && !node.url.isEmpty()) urls.add(node.url);
        return urls;
    }

    /** The fonts that the text styles download (StoryAsset), each once. */
    public static ArrayList collectRemoteAssets(ArrayList<FieldContext> nodes) {
        ArrayList<StoryAsset> assets = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        for (FieldContext node : nodes) {
            StoryAsset asset = new StoryAsset(node.style);
            if (asset.isValid() && !seen.contains(asset.url)) {
                seen.add(asset.url);
                assets.add(asset);
            }
        }
        return assets;
    }

    public static ArrayList collectVideoNodes(ArrayList<FieldContext> nodes) {
        return ofType(nodes, "VIDEO");
    }

    /** The web pages to load before the step shows: those of interactive WEBVIEW nodes. */
    public static ArrayList collectWebViewNodes(ArrayList<FieldContext> nodes) {
        ArrayList<FieldContext> pages = new ArrayList<>();
        for (FieldContext node : ofType(nodes, "WEBVIEW")) if (node.interactive) pages.add(node);
        return pages;
    }

    /** The texts shown, TEXT and BUTTON nodes in order. */
    public static ArrayList collectTextValues(ArrayList<FieldContext> nodes) {
        ArrayList texts = new ArrayList();
        for (FieldContext node : nodes) if (("TEXT".equals(node.type) || "BUTTON".equals(node.type)) && !node.text.isEmpty()) texts.add(node.text);
        return texts;
    }

    public static ArrayList collectLottieUrls(ArrayList<FieldContext> nodes) {
        ArrayList urls = new ArrayList();
        for (FieldContext node : nodes) if ("LOTTIE".equals(node.type) && !node.url.isEmpty()) urls.add(node.url);
        return urls;
    }

    private static ArrayList<FieldContext> ofType(ArrayList<FieldContext> nodes, String type) {
        ArrayList<FieldContext> out = new ArrayList<>();
        for (FieldContext node : nodes) if (type.equals(node.type)) out.add(node);
        return out;
    }

    /** The first view tagged as a video frame inside the view, or null. */
    public static FrameLayout findVideoContainer(View view) {
        if (view == null) return null;
        if (VIDEO_TAG.equals(view.getTag()) && view instanceof FrameLayout) return (FrameLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FrameLayout found = findVideoContainer(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** START / CENTER / END and TOP / CENTER / BOTTOM as Gravity flags. */
    public static int toGravity(String alignment) {
        if (alignment == null) return Gravity.START;
        switch (alignment) {
            case "CENTER":
                return Gravity.CENTER;
            case "END":
            case "RIGHT":
                return Gravity.END;
            case "TOP":
                return Gravity.TOP;
            case "BOTTOM":
                return Gravity.BOTTOM;
            default:
                return Gravity.START;
        }
    }

    /** The text with its decorations (BOLD, ITALIC, UNDERLINE, STRIKETHROUGH) over all of it. */
    public static CharSequence applyTextStyles(String text, ArrayList decorations) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int end = spannable.length();
        for (Object item : decorations) {
            String decoration = String.valueOf(item);
            Object span = null;
            if (decoration.equals("BOLD")) span = new StyleSpan(Typeface.BOLD);
            else if (decoration.equals("ITALIC")) span = new StyleSpan(Typeface.ITALIC);
            else if (decoration.equals("UNDERLINE")) span = new UnderlineSpan();
            else if (decoration.equals("STRIKETHROUGH")) span = new StrikethroughSpan();
            if (span != null) spannable.setSpan(span, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Sets the text with the style's colour, size (sp), weight, spacing, lines and alignment. */
    public static void applyTextStyle(Context context, FieldContext node, TextStyle style, TextView view, String text, boolean centered) {
        if (style == null) style = new TextStyle();
        view.setText(applyTextStyles(text, style.textDecorations));
        if (!style.fontColor.isEmpty()) view.setTextColor(Color.parseColor(style.fontColor));
        if (style.fontSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize);
        if (style.fontWeight >= 600) view.setTypeface(view.getTypeface(), Typeface.BOLD);
        if (style.fontSpacing != 0) view.setLetterSpacing(style.fontSpacing);
        if (style.numberOfLines > 0) view.setMaxLines(style.numberOfLines);
        if (style.textDecorations.contains("UNDERLINE")) view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setGravity(centered || "CENTER".equals(node == null ? null : node.alignment) ? Gravity.CENTER : toGravity(node == null ? null : node.alignment));
    }
}
