/*
 * A floating video dialog switches between a smaller draggable window and a full-screen window.
 * computeVideoSize walks a FieldContext tree to size the small window from a VIDEO node.
 * updateLayout applies that size, the corner radius, the alignment offsets and the icon
 * visibility. toggleExpanded animates width, height, x and y together and reports COLLAPSE or
 * EXPAND. Touches on the decor view go to the GestureDetector first, then press scaling and
 * dragging take over while collapsed. The sizes, the step, the tracker and the expanded flag have
 * to be assigned before updateLayout or toggleExpanded runs.
 */
package app.player2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.anim.AnimatorCallback;
import app.campaign.ClickActionHandler;
import app.journey.ButtonStyle;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.MediaSource;
import app.plotline.survey.AnimationUpdater;

import java.util.Iterator;

public final class ExpandableDialog extends Dialog implements View.OnTouchListener {
    public static final int DEFAULT_FLAG;
    /**
     * Added to the window y in updateLayout when the vertical alignment is not BOTTOM.
     */
    public int collapsedOffsetY;
    public View contentView;
    /**
     * Passed as the second argument of ViewUtils.applyLayout for overlayIcon; the window
     * background uses cornerRadiusDp instead.
     */
    public int cornerRadius;
    /**
     * Corner radius of the window background in dp, converted to px in updateLayout.
     */
    public int cornerRadiusDp;
    public GradientDrawable background;
    public GestureDetector gestureDetector;
    /**
     * When set, a single tap on a collapsed dialog expands it, and updateLayout shows expandIcon
     * and hides collapseIcon.
     */
    public boolean showIcons;
    /**
     * Passed as the first and last spacing arguments of ViewUtils.applyLayout for overlayIcon.
     */
    public int iconMargin;
    /** PIP icons: their look (sizes, URLs), sizes in px and the gap between the two right icons. */
    public MediaSource buttonStyle;
    public int iconSize;
    public int secondaryIconSize;
    public int buttonSpacing;
    /** The video frame inside contentView. */
    public FrameLayout videoContainer;
    /**
     * Subtracted from the window y in updateLayout for BOTTOM alignment.
     */
    public int expandedOffsetY;
    /**
     * Added to the window x in updateLayout for START alignment.
     */
    public int offsetX;
    /**
     * Subtracted from the window x in updateLayout for any alignment other than START.
     */
    public int offsetYStart;
    public int padding;
    /**
     * The screen dimensions are the target of an expand and the basis of every centred offset.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Step whose id goes with every reported action and whose alignment places the window.
     */
    public FlowStep videoInfo;
    public ClickActionHandler eventTracker;
    public PipContainer controls;
    public ImageView collapseIcon;
    public ImageView expandIcon;
    public ImageView overlayIcon;
    public FrameLayout container;
    /**
     * Values reported as a click when a collapsed dialog without icons is tapped.
     */
    public ButtonStyle videoRect;
    /**
     * Media source of the VIDEO node that computeVideoSize matched last.
     */
    public MediaSource videoSize;
    /**
     * Top offset that centres the video vertically when it is scaled to the full screen width.
     */
    public int videoTop;
    /**
     * The non-full-screen window size in px, set by computeVideoSize and restored when collapsing.
     */
    public float expandedHeight;
    /**
     * True while the window fills the screen; it is a Boolean that gets unboxed, so it must be
     * assigned before updateLayout, toggleExpanded or onTouch runs.
     */
    public Boolean expanded;
    public float expandedWidth;
    /**
     * Last raw touch position, used to turn each move into a delta.
     */
    public int touchStartX;
    public int touchStartY;
    public float touchScale;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Depth-first search that returns true at the first node that is an enabled VIDEO; nodes of
     * other types are searched through all their children.
     */
    public static Boolean hasVideo(FieldContext fieldContext) {
        if (fieldContext.type.equals("VIDEO") && fieldContext.media.enabled) {
            return Boolean.TRUE;
        }
        Iterator<FieldContext> it = fieldContext.children.iterator();
        while (it.hasNext()) {
            if (hasVideo(it.next()).booleanValue()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    public final void computeVideoSize(FieldContext fieldContext) {
        if (fieldContext == null) {
            return;
        }
        MediaSource mediaSource = fieldContext.media;
        int width = (int) ViewUtils.dpToPx(mediaSource.widthDp);
        // A VIDEO node with a zero aspect side is treated as a non-match, and its children are
        // searched instead.
        if (fieldContext.type.equals("VIDEO") && mediaSource.aspectHeight != 0 && mediaSource.aspectWidth != 0) {
            this.expandedWidth = width;
            // The height keeps the aspect ratio using integer arithmetic: a width of 400 px with
            // aspectWidth 16 and aspectHeight 9 gives 9*400/16 = 225.
            this.expandedHeight = (mediaSource.aspectHeight * width) / mediaSource.aspectWidth;
            int screenHeight = this.screenHeight;
            int screenWidth = this.screenWidth;
            int scaledHeight = (mediaSource.aspectHeight * screenWidth) / mediaSource.aspectWidth;
            // For a 1080x2340 screen at 16:9, the full-width height is 9*1080/16 = 607, giving
            // videoTop = (2340-607)/2 = 866.
            this.videoTop = (screenHeight - scaledHeight) / 2;
            this.videoSize = mediaSource;
            return;
        }
        // The search recurses into every child of a non-matching node, so a later match in
        // depth-first order overwrites an earlier one; the children of a matched node are not
        // searched.
        Iterator<FieldContext> it = fieldContext.children.iterator();
        while (it.hasNext()) {
            computeVideoSize(it.next());
        }
    }

    public final void updateLayout() {
        getWindow().setLayout((int) this.expandedWidth, (int) this.expandedHeight);
        float cornerRadiusPx = ViewUtils.dpToPx(this.cornerRadiusDp);
        this.background.setCornerRadius(cornerRadiusPx);
        this.background.setColor(0);
        getWindow().setBackgroundDrawable(this.background);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.NO_GRAVITY;
        // x is half the free width, negated for START. With a 1080 px screen and a 400 px window
        // the half width is 340, so START gives -340 + offsetX and any other alignment gives 340 -
        // offsetYStart.
        if (this.videoInfo.alignment.horizontal.equals("START")) {
            attributes.x = ((int) (-(this.screenWidth - this.expandedWidth) / 2.0f)) + this.offsetX;
        } else {
            attributes.x = (int) ((this.screenWidth - this.expandedWidth) / 2.0f);
            attributes.x -= this.offsetYStart;
        }
        // y works the same way: a 2340 px screen and a 225 px window give 1057, so BOTTOM yields
        // 1057 - expandedOffsetY and any other alignment yields -1057 + collapsedOffsetY.
        if (this.videoInfo.alignment.vertical.equals("BOTTOM")) {
            attributes.y = (int) ((this.screenHeight - this.expandedHeight) / 2.0f);
            attributes.y -= this.expandedOffsetY;
        } else {
            attributes.y = (int) (-(this.screenHeight - this.expandedHeight) / 2.0f);
            attributes.y += this.collapsedOffsetY;
        }
        getWindow().setAttributes(attributes);
        // contentView gets the same size as the window so that it fills it.
        View view = this.contentView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) this.expandedWidth;
        layoutParams.height = (int) this.expandedHeight;
        view.setLayoutParams(layoutParams);
        // The icons are touched only when showIcons is set; this layout shows the expand icon and
        // hides the collapse icon.
        boolean z = this.showIcons;
        ImageView expandView = this.expandIcon;
        if (expandView != null && z) {
            expandView.setVisibility(View.VISIBLE);
        }
        ImageView collapseView = this.collapseIcon;
        if (collapseView != null && z) {
            collapseView.setVisibility(View.GONE);
        }
        ImageView overlayView = this.overlayIcon;
        if (overlayView != null) {
            int radius = this.cornerRadius;
            int pad = this.iconMargin;
            ViewUtils.applyLayout(overlayView, radius, pad, 0, 0, pad);
        }
        PipContainer pipContainer = this.controls;
        if (pipContainer != null) {
            // The controls mirror the expanded flag here, so the flag must not be null when
            // controls exist.
            pipContainer.setState(this.expanded.booleanValue());
        }
    }

    public final void toggleExpanded() {
        // The animation starts from the window's current attributes, so it begins wherever a drag
        // left the window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int width = attributes.width;
        int height = attributes.height;
        int x = attributes.x;
        int y = attributes.y;
        // Collapsing targets the small size with fixed 40 px insets; for example, a 1080x2340
        // screen and a 400x225 window give x = -340+40 = -300 and y = 1057-40 = 1017. Expanding
        // targets the full screen at 0,0.
        int targetWidth = this.expanded.booleanValue() ? (int) this.expandedWidth : this.screenWidth;
        int targetHeight = this.expanded.booleanValue() ? (int) this.expandedHeight : this.screenHeight;
        int targetX = this.expanded.booleanValue() ? ((int) (-(this.screenWidth - this.expandedWidth) / 2.0f)) + 40 : 0;
        int targetY = this.expanded.booleanValue() ? ((int) ((this.screenHeight - this.expandedHeight) / 2.0f)) - 40 : 0;
        String action = this.expanded.booleanValue() ? "COLLAPSE" : "EXPAND";
        String stepId = this.videoInfo.id;
        // The action is reported before the animation starts, with the same word as both the
        // second and third values and ANDROID as the fifth.
        this.eventTracker.onResult(stepId, action, action, null, "ANDROID", false, false);
        ValueAnimator widthAnimator = ObjectAnimator.ofInt(this, "dialogWidth", width, targetWidth);
        // Type 0 of ResizeAnimationListener writes each width to both the window and contentView,
        // and DialogYAnimationListener below writes each y.
        widthAnimator.addUpdateListener(new ResizeAnimationListener(0, this));
        ValueAnimator heightAnimator = ObjectAnimator.ofInt(this, "dialogHeight", height, targetHeight);
        heightAnimator.addUpdateListener(new ElementsCallback(this, 1));
        ValueAnimator xAnimator = ObjectAnimator.ofInt(this, "dialogX", x, targetX);
        xAnimator.addUpdateListener(new AnimationUpdater(this, 1));
        ValueAnimator yAnimator = ObjectAnimator.ofInt(this, "dialogY", y, targetY);
        yAnimator.addUpdateListener(new DialogYAnimationListener(this));
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together over 50 ms.
        animatorSet.setDuration(50L);
        animatorSet.playTogether(widthAnimator, heightAnimator, xAnimator, yAnimator);
        animatorSet.addListener(new AnimatorCallback(this, 1));
        animatorSet.start();
        // The flag flips as soon as the animation is started, not when it ends.
        this.expanded = !this.expanded.booleanValue();
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        super.onBackPressed();
        ClickActionHandler clickActionHandler = this.eventTracker;
        if (clickActionHandler != null) {
            // After the default back handling, a result is reported with only the step id and the
            // last flag set to true; this is skipped when no tracker is set.
            clickActionHandler.onResult(this.videoInfo.id, null, null, null, null, false, true);
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Touches anywhere on the decor view are routed to onTouch.
        getWindow().getDecorView().setOnTouchListener(this);
        // Let touches outside the dialog reach the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override // android.app.Dialog, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent keyEvent) {
        // Volume up clicks the overlay control
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // This happens only when the controls and their volumeOffIcon exist; the key is still
            // passed on to Dialog's own handling afterwards.
            PipContainer pipContainer = this.controls;
            if (pipContainer != null && pipContainer.volumeOffIcon != null) {
                pipContainer.volumeOffIcon.callOnClick();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event reaches the gesture detector first, so taps and flings are seen before the
        // scaling and dragging below.
        this.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                // Releasing a collapsed dialog restores the normal scale.
                if (!this.expanded.booleanValue()) {
                    this.touchScale = 1.0f;
                    view.setScaleX(1.0f);
                    view.setScaleY(this.touchScale);
                }
            } else if (action == MotionEvent.ACTION_MOVE && !this.expanded.booleanValue()) {
                // While collapsed, each move shifts the window by the raw delta since the previous
                // event; for example, going from 500,800 to 530,790 moves it +30 in x and -10 in
                // y.
                int rawX = ((int) motionEvent.getRawX()) - this.touchStartX;
                int rawY = ((int) motionEvent.getRawY()) - this.touchStartY;
                if (Math.abs(rawX) > 0 || Math.abs(rawY) > 0) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.x += rawX;
                    attributes.y += rawY;
                    getWindow().setAttributes(attributes);
                }
                // The start point is reset on every move, so each delta covers one step and not
                // the whole drag.
                this.touchStartX = (int) motionEvent.getRawX();
                this.touchStartY = (int) motionEvent.getRawY();
            }
        } else {
            if (!this.expanded.booleanValue()) {
                // Pressing a collapsed dialog scales the touched view to 105% as feedback.
                this.touchScale = 1.05f;
                view.setScaleX(1.05f);
                view.setScaleY(this.touchScale);
            }
            this.touchStartX = (int) motionEvent.getRawX();
            this.touchStartY = (int) motionEvent.getRawY();
            if (!this.expanded.booleanValue()) {
                // A press while collapsed also resets the window to expandedWidth x
                // expandedHeight, keeping its position.
                WindowManager.LayoutParams touchAttributes = getWindow().getAttributes();
                touchAttributes.width = (int) this.expandedWidth;
                touchAttributes.height = (int) this.expandedHeight;
                getWindow().setAttributes(touchAttributes);
            } else {
                // While expanded the start point is zeroed; moves are ignored in that state
                // anyway.
                this.touchStartX = 0;
                this.touchStartY = 0;
            }
        }
        // Every touch is consumed.
        return true;
    }

    public ExpandableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
