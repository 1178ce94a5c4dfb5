/*
 * Builds the badge in prepare() and adds it straight to the activity window's decor view, and
 * dismiss() removes it from its parent. isShowing() checks whether the badge is still attached, so
 * calling prepare() again while it shows adds nothing.
 */
package badge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.campaign.ClickActionHandler;
import app.campaign.ScreenLauncher;
import app.journey.FlowStep;
import co.belrabex.hyperkyc.ui.CountryPickerClickListener;

/**
 * A badge step: a small round label (the step content's text, or a dot) pinned to the top-right
 * corner of the anchor view, or, where the host draws its own views (Flutter: no native anchor), of
 * the target rect that the step was placed by (ScreenLauncher.bounds). A tap closes the step, which
 * removes the badge, and runs the step's button action (CountryPickerClickListener).
 */
public final class BadgeView implements ScreenLauncher.FlowDialog {
    public boolean createdInDialog;
    public Activity activity;
    public FlowStep step;
    public ClickActionHandler actionHandler;
    public View anchor;
    public TextView badge;

    @Override
    public boolean isShowing() {
        return badge != null && badge.getParent() != null;
    }

    @Override
    public void prepare() {
        RectF target = ScreenLauncher.getInstance().bounds;
        // With no anchor and no target rect there is nowhere to place the badge, and a badge that
        // is already attached is not added a second time.
        if ((anchor == null && target == null) || isShowing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        String text = step.content.text;
        // A new TextView is made each time prepare gets past the check above.
        badge = new TextView(activity);
        badge.setText(text);
        badge.setGravity(Gravity.CENTER);
        // Empty colors fall back to white text on red. A non-empty color string must parse, or
        // parseColor throws.
        badge.setTextColor(TextUtils.isEmpty(step.content.style.fontColor) ? Color.WHITE : Color.parseColor(step.content.style.fontColor));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(TextUtils.isEmpty(step.content.style.bgColor) ? Color.RED : Color.parseColor(step.content.style.bgColor));
        shape.setCornerRadius(12 * density);
        badge.setBackground(shape);
        // Text gives a 20dp minimum size and no text gives a 10dp dot, so at density 2 that is 40
        // or 20 pixels.
        int size = (int) ((TextUtils.isEmpty(text) ? 10 : 20) * density);
        badge.setMinWidth(size);
        badge.setMinHeight(size);
        badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        int[] at = new int[2];
        if (anchor != null) {
            // These are window coordinates, which match the decor view that the badge is added to.
            anchor.getLocationInWindow(at);
        } else {
            at[0] = (int) target.left;
            at[1] = (int) target.top;
        }
        int width = anchor != null ? anchor.getWidth() : (int) target.width();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the centre of a minimum-size badge on the top-right corner. An anchor at x 100, y
        // 200 with width 50 and size 40 gives a left margin of 130 and a top margin of 180.
        params.leftMargin = at[0] + width - size / 2;
        params.topMargin = at[1] - size / 2;
        badge.setOnClickListener(new CountryPickerClickListener(2, actionHandler, step));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(badge, params);
    }

    @Override
    public void onResult(String campaignId, String action, String resultVariableName, String resultVariableValue, String videoUrl, boolean isControl, boolean isHostAppError) {
        // Passes the step's outcome to the action handler unchanged.
        actionHandler.onResult(campaignId, action, resultVariableName, resultVariableValue, videoUrl, isControl, isHostAppError);
    }

    @Override
    public void dismiss() {
        // Removes the badge from whatever parent holds it. A detached badge is left alone.
        if (isShowing()) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
    }
}
