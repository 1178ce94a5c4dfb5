/*
 * Draws a coach mark over an activity. The constructor builds the text block, places it above or
 * below the target rect, and installs a touch handler that reports a tap to the listener as action
 * or dismiss. onDraw paints the dim layer, clears a circle over the target and rings it. close
 * marks the view closed and detaches it; it does not call the listener itself.
 */
package coachmark;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A coach mark: the screen dimmed with bgColor, a clear hole around the target rect (ringed with
 * borderColor), and the title and body beside it. A tap on the target is the action, a tap
 * anywhere else dismisses. The view is added to the decor view by its presenter.
 */
public final class OverlayView extends FrameLayout {
    public interface OverlayListener {
        void onDismiss(OverlayView overlay);

        void onAction(OverlayView overlay);
    }

    public final OverlayConfig config;
    public final OverlayListener listener;
    public final ViewGroup decorView;
    public final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final LinearLayout texts;
    public boolean isClosed;
    public boolean isReady;

    public OverlayView(Activity activity, ViewGroup decorView, ViewGroup topContainer, OverlayConfig config, OverlayListener listener) {
        super(activity);
        this.config = config;
        this.listener = listener;
        this.decorView = decorView;
        // FrameLayout skips onDraw by default, so without this the dim layer and the hole would
        // never be painted.
        setWillNotDraw(false);
        // A software layer makes the CLEAR paint punch a transparent hole through the dim colour;
        // on a hardware layer it paints black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With no bgColor the dim is black at alpha 204 of 255, about 80% opaque.
        dim.setColor(config.bgColor != null ? config.bgColor : Color.argb(204, 0, 0, 0));
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4f);
        ring.setColor(config.borderColor != null ? config.borderColor : Color.WHITE);
        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2.0; the same value pads the texts and
        // separates them from the target.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        texts.setPadding(pad, pad, pad, pad);
        TextView title = text(activity, config.title, config.titleColor, config.titleSize, config.titleAlpha);
        TextView body = text(activity, config.body, config.bodyColor, config.bodySize, config.bodyAlpha);
        // The loaded font is used only when imageView is set and a typeface is present;
        // squareImageView sends it to the title, otherwise to the body.
        if (config.imageView && config.image != null) {
            (config.squareImageView ? title : body).setTypeface(config.image);
        }
        texts.addView(title);
        texts.addView(body);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Falls back to the display height when topContainer is missing or not yet laid out
        // (height 0).
        int screenHeight = topContainer != null && topContainer.getHeight() > 0 ? topContainer.getHeight() : getResources().getDisplayMetrics().heightPixels;
        // The texts go below the target when it is in the upper half, above it otherwise.
        if (config.anchorRect.centerY() < screenHeight / 2) {
            params.topMargin = config.anchorRect.bottom + pad;
        } else {
            params.gravity = android.view.Gravity.BOTTOM;
            // Example: screenHeight 2000 and target top 1500 (centre 1550, not in the upper half)
            // give bottomMargin 2000 - 1500 + 32 = 532, so the texts end 32 px above the target.
            params.bottomMargin = Math.max(0, screenHeight - config.anchorRect.top + pad);
        }
        addView(texts, params);
        setOnTouchListener((v, event) -> {
            // Every event is consumed, so nothing under the overlay gets touches; only a finger
            // lift acts, and none does once closed.
            if (event.getAction() != android.view.MotionEvent.ACTION_UP || isClosed) {
                return true;
            }
            // The tap point is in this view's coordinates, so anchorRect is expected in the same
            // space.
            if (config.anchorRect.contains((int) event.getX(), (int) event.getY())) {
                listener.onAction(this);
            } else {
                listener.onDismiss(this);
            }
            return true;
        });
        isReady = true;
    }

    private static TextView text(Activity activity, CharSequence value, Integer color, float size, float alpha) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color != null ? color : Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setAlpha(alpha);
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
        RectF hole = new RectF(config.anchorRect);
        // The hole is a circle of half the larger side plus 8 px; a 100×60 target gives radius 58.
        float radius = Math.max(hole.width(), hole.height()) / 2f + 8f;
        canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clear);
        // The ring is drawn after the clear at the same radius, so it outlines the hole's edge.
        canvas.drawCircle(hole.centerX(), hole.centerY(), radius, ring);
        // Children are drawn after the hole, so the texts stay on top of the dim layer.
        super.onDraw(canvas);
    }

    /** Removes the overlay once; acted tells whether the target itself was tapped. */
    public void close(boolean acted) {
        if (isClosed) {
            return;
        }
        // Set before removal so a touch arriving during teardown is ignored by the handler.
        isClosed = true;
        ViewGroup parent = (ViewGroup) getParent();
        // A view that was never attached has no parent to remove it from.
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
