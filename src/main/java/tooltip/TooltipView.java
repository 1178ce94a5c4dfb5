/*
 * Builds a full-screen layer holding one bubble from the Builder's settings. prepare adds that
 * layer to the activity's decor view, where it fades in. Every layout of the bubble calls place,
 * which positions it from anchorRect and gravity and re-aims the TooltipBackground's arrow.
 * followAnchor runs as scrollListener: it moves anchorRect to the anchor's new screen position and
 * places again. Being attached to a parent is the only showing state. dismiss unhooks the scroll
 * listener and detaches the layer.
 */
package tooltip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.campaign.ClickActionHandler;
import app.campaign.ScreenLauncher;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.TextStyle;

import java.lang.ref.WeakReference;

/**
 * A tooltip, spotlight, banner or modal step drawn over the activity: the step's content view in
 * a bubble placed beside the target rect on the side that gravity names, over a full-screen layer
 * that is dimmed with borderColor for modal steps. A tap outside the bubble dismisses it when
 * dismissOnTap is set. While an anchor view is held, scrolling moves the bubble with it.
 */
public final class TooltipView implements ScreenLauncher.FlowDialog {
    public final Builder builder;
    public final FrameLayout layer;
    public final FrameLayout bubble;
    public WeakReference<View> anchorView;
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = this::followAnchor;

    public TooltipView(Builder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        layer = new FrameLayout(activity);
        // Non-modal steps leave the layer clear, but it still covers the screen and catches taps.
        layer.setBackgroundColor(builder.step.isModal ? builder.borderColor : Color.TRANSPARENT);
        bubble = new FrameLayout(activity);
        if (builder.hasBackground) {
            bubble.setBackground(builder.background);
        } else {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(builder.tooltipColor);
            plain.setCornerRadius(builder.cornerRadius);
            // Without a TooltipBackground, a plain rounded box is drawn only when an arrow is
            // asked for or the step is modal; otherwise the bubble has no background.
            bubble.setBackground(builder.showArrow || builder.step.isModal ? plain : null);
        }
        float[] pad = builder.cornerRadii;
        int arrow = (int) TooltipBackground.ARROW;
        // Only a TooltipBackground draws an arrow, so only it adds the ARROW inset; type -1
        // matches no side. With paddingHorizontal 12, cornerRadii[0] 4 and a left arrow, the left
        // padding is 12 + 4 + 24 = 40.
        int type = builder.hasBackground ? builder.containerType : -1;
        bubble.setPadding((int) (builder.paddingHorizontal + pad[0]) + (type == 0 ? arrow : 0),
                (int) (builder.paddingVertical + pad[1]) + (type == 1 ? arrow : 0),
                (int) (builder.paddingHorizontal + pad[2]) + (type == 2 ? arrow : 0),
                (int) (builder.paddingVertical + pad[3]) + (type == 3 ? arrow : 0));
        bubble.addView(builder.contentView);
        // A clickable bubble consumes its own taps, so only taps outside it reach the layer's
        // listener.
        bubble.setClickable(true);
        layer.addView(bubble, new FrameLayout.LayoutParams(
                builder.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : builder.width,
                builder.height));
        layer.setOnClickListener(v -> {
            if (builder.dismissOnTap) {
                dismiss();
                // A tap dismissal reports the step id with every other field null or false and the
                // last flag true.
                builder.actionListener.onResult(builder.step.id, null, null, null, null, false, true);
            }
        });
        // Placement waits for layout because it needs the bubble's measured size.
        bubble.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    /** Puts the bubble beside the target rect, on the side that gravity names, inside the screen. */
    public void place() {
        RectF target = builder.anchorRect;
        int w = bubble.getWidth();
        int h = bubble.getHeight();
        int screenW = layer.getWidth();
        int screenH = layer.getHeight();
        float x;
        float y;
        // TOP, START and END place the bubble above, left of or right of the target. CENTER
        // ignores the target and centres the bubble on the screen. Any other value, including the
        // default BOTTOM, places it below. The bubble is centred on the target along the other
        // axis.
        switch (builder.gravity) {
            case Gravity.TOP:
                x = target.centerX() - w / 2f;
                y = target.top - h;
                break;
            case Gravity.START:
                x = target.left - w;
                y = target.centerY() - h / 2f;
                break;
            case Gravity.END:
                x = target.right;
                y = target.centerY() - h / 2f;
                break;
            case Gravity.CENTER:
                x = (screenW - w) / 2f;
                y = (screenH - h) / 2f;
                break;
            default:
                x = target.centerX() - w / 2f;
                y = target.bottom;
                break;
        }
        // A 300 px bubble centred on a target at x 100 would start at -50, so it is moved to 0. A
        // bubble wider than the layer also gets 0.
        x = Math.max(0, Math.min(x, screenW - w));
        y = Math.max(0, Math.min(y, screenH - h));
        bubble.setX(x);
        bubble.setY(y);
        if (builder.background != null) {
            // Measured from the bubble's own edge after clamping, so the arrow still points at the
            // target's centre. In the example above it becomes 100 − 0 = 100 rather than 150.
            builder.background.arrowPosition = builder.containerType == 1 || builder.containerType == 3
                    ? target.centerX() - x : target.centerY() - y;
            builder.background.invalidateSelf();
        }
    }

    /** Moves the target rect with the anchor view while it scrolls. */
    public void followAnchor() {
        // The anchor is held weakly; once it is collected, or the layer is detached, scrolling
        // moves nothing.
        View anchor = anchorView == null ? null : anchorView.get();
        if (anchor == null || !isShowing()) {
            return;
        }
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        RectF target = builder.anchorRect;
        // The rect keeps its size and is centred on the anchor: a 120-wide rect over an 80-wide
        // anchor at x 40 gets left 20.
        target.offsetTo(at[0] - (target.width() - anchor.getWidth()) / 2f, at[1] - (target.height() - anchor.getHeight()) / 2f);
        place();
    }

    @Override
    public boolean isShowing() {
        return layer.getParent() != null;
    }

    @Override
    public void prepare() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        // A second call while attached does nothing, so the fade-in runs once per showing.
        if (layer.getParent() == null) {
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layer.setAlpha(0f);
            layer.animate().alpha(1f).setDuration(builder.animationDuration).start();
        }
    }

    @Override
    public void onResult(String campaignId, String action, String resultVariableName, String resultVariableValue, String videoUrl, boolean isControl, boolean isHostAppError) {
        builder.actionListener.onResult(campaignId, action, resultVariableName, resultVariableValue, videoUrl, isControl, isHostAppError);
    }

    @Override
    public void dismiss() {
        View anchor = anchorView == null ? null : anchorView.get();
        if (anchor != null) {
            anchor.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
    }

    /** What TooltipRenderer settles before the view is built. */
    public static final class Builder {
        public final Activity activity;
        public FlowStep step;
        public RectF anchorRect;
        public RectF rect;
        public ClickActionHandler actionListener;
        public TextStyle style;
        public int bgColor;
        public boolean dismissOnTap = true;
        public int borderColor = Color.TRANSPARENT;
        /** The alpha given to a modal step's dimming colour when that colour has none of its own. */
        public float density = 0.5f;
        public int animationType;
        public float cornerRadius;
        public float shadowRadius;
        public int gravity = Gravity.BOTTOM;
        public boolean hasBackground;
        public int tooltipColor;
        public boolean showArrow;
        public float paddingHorizontal;
        public float paddingVertical;
        public boolean fullWidth;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /** 4 until TooltipRenderer picks the arrow's side. */
        public int containerType = 4;
        public TooltipBackground background;
        public View contentView;
        public final float[] cornerRadii = new float[4];
        /** Negative until TooltipRenderer reads the default border width. */
        public float borderWidth = -1f;
        public long animationDuration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** True for content with neither text nor children: there is nothing to point an arrow from. */
        public static boolean isEmpty(FieldContext content) {
            return content == null || (content.children.isEmpty() && (content.text == null || content.text.isEmpty()));
        }
    }
}
