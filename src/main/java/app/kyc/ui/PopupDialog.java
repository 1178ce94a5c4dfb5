/*
 * Shows a draggable floating dialog over an activity and keeps at most one open. show dismisses
 * the previous dialog, builds the new one, centres it vertically and records it in currentDialog.
 * The content sits in a FrameLayout, and the dialog is its own touch listener. It moves the window
 * while the finger drags and treats a short touch as a click on the frame. Drag start and offset
 * coordinates live in static fields shared by every instance.
 */
package app.kyc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player2.ViewUtils;

public final class PopupDialog extends Dialog implements View.OnTouchListener {
    /**
     * The dialog that show built last; it is replaced on every show call.
     */
    public static PopupDialog currentDialog;
    public LinearLayout optionsLayout;
    /**
     * Raw screen position of the last ACTION_DOWN, used at ACTION_UP to tell a tap from a drag.
     */
    public float downX, downY;
    public static Activity hostActivity;
    /**
     * touchStart holds the raw position of the last handled event and is reset after each window
     * shift; offset keeps the window position after the latest move.
     */
    public static float touchStartX, touchStartY, offsetX, offsetY;
    public int screenHeight;
    public FrameLayout frame;
    /**
     * Measured height of the frame, set during show and used to centre the window.
     */
    public static int frameHeight;

    public static PopupDialog show(Activity activity) {
        // Dismissing the old dialog before building the new one keeps two popups from stacking.
        if (currentDialog != null) {
            if (currentDialog.isShowing())
                currentDialog.dismiss();
            currentDialog = null;
        }

        PopupDialog dialog = new PopupDialog(activity, 2131952719);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // FLAG_NOT_FOCUSABLE keeps key input with the activity behind, so the dialog does not take
        // focus from it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        hostActivity = activity;
        dialog.screenHeight = ViewUtils.getScreenHeight(hostActivity, 0);
        ViewUtils.setSystemUiFlags(hostActivity, 0);

        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        // Not cancelable, so a back press does not close the dialog; the skip link does.
        dialog.setCancelable(false);
        View view = inflater.inflate(2131558611, null);

        WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
        dialogLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogLayoutParams);

        dialog.frame = new FrameLayout(dialog.getContext());
        dialog.frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.NO_GRAVITY;
        dialog.getWindow().setAttributes(params);

        int width = view.getWidth();
        int height = view.getHeight();
        dialog.getWindow().setLayout(width, height);

        view.setOnTouchListener(dialog);
        dialog.frame.addView(view);
        // The frame is measured with UNSPECIFIED specs before it is shown, so its natural height
        // is known for the centring below.
        dialog.frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        frameHeight = dialog.frame.getMeasuredHeight();
        dialog.setContentView(dialog.frame);

        // The top offset is half the screen minus half the frame: a 2000 px screen and a 400 px
        // frame give y = 1000 - 200 = 800.
        int h = dialog.screenHeight / 2;
        dialog.moveTo(0, h - frameHeight / 2);

        dialog.optionsLayout = view.findViewById(2131362404);

        TextView skipSurveyTextView = view.findViewById(2131362403);
        skipSurveyTextView.setPaintFlags(skipSurveyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The skip link closes the dialog through DialogDismissClickListener, which also clears
        // isEnabledInternal on the SDK.
        skipSurveyTextView.setOnClickListener(new DialogDismissClickListener(dialog));

        currentDialog = dialog;
        return dialog;
    }

    public final void moveTo(int x, int y) {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.x = x;
        layoutParams.y = y;
        this.getWindow().setAttributes(layoutParams);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // This searches the frame, which show creates, so a lookup before show throws on the null
        // frame.
        return (T) frame.findViewById(id);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = motionEvent.getRawX();
                touchStartY = motionEvent.getRawY();
                downX = touchStartX;
                downY = touchStartY;
                // Returning true for ACTION_DOWN makes the view receive the MOVE and UP events
                // that follow.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positions are cut to whole pixels, and the window moves by the change since the
                // last handled event, not since the down event.
                float delX = (int) motionEvent.getRawX();
                float delY = (int) motionEvent.getRawY();
                int diffX = (int) (delX - touchStartX);
                int diffY = (int) (delY - touchStartY);
                if (Math.abs(diffX) > 0 || Math.abs(diffY) > 0) {
                    WindowManager.LayoutParams params = this.getWindow().getAttributes();
                    int newX = params.x + diffX;
                    int newY = params.y + diffY;
                    params.x = newX;
                    params.y = newY;
                    getWindow().setAttributes(params);
                    touchStartX = (int) motionEvent.getRawX();
                    touchStartY = (int) motionEvent.getRawY();
                    offsetX = params.x;
                    offsetY = params.y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float delX = motionEvent.getRawX();
                float delY = motionEvent.getRawY();
                float diffX = delX - this.downX;
                float diffY = delY - this.downY;
                // A move of 10 px or more from the down point on either axis counts as a drag and
                // is consumed. Down at (100, 100) and up at (105, 108) is a click; up at (110,
                // 100) is a drag.
                if (Math.abs(diffX) >= 10.0f || Math.abs(diffY) >= 10.0f) {
                    return true;
                }
                return frame.performClick();
            }
            default: {
                // Other actions, such as ACTION_CANCEL, go to the dialog's own onTouchEvent.
                return onTouchEvent(motionEvent);
            }
        }
    }
}
