package so.plotline.insights.FlowViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.campaign.ClickActionHandler;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.player2.TemplateViewBuilder;

/**
 * A full-screen step (FULLPAGECONTENT, FULLPAGEMODAL): its content and header nodes, the views
 * built from them, and the frame that holds the background image, header and content.
 */
public final class FullPageDialog extends Dialog {
    public FlowStep flowStep;
    public ClickActionHandler clickHandler;
    public FieldContext content;
    public FieldContext header;
    public View contentView;
    public View headerView;
    public FrameLayout overlayFrame;

    public FullPageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * An ACTIVITY step: a screen of its own showing the step's content. The step and its click
     * handler are handed over through the static fields before the activity starts.
     */
    public static class FlowActivity extends AppCompatActivity {
        public static FlowStep flowStep;
        public static ClickActionHandler clickHandler;
        /** The activity on screen, while it is. */
        public static FlowActivity current;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            current = this;
            if (flowStep == null) {
                finish();
                return;
            }
            View content = TemplateViewBuilder.buildThemedView(this, flowStep, clickHandler);
            if (content != null) setContentView(content);
        }

        /** Closes the ACTIVITY step, if one is on screen. */
        public static void finishCurrent() {
            if (current != null) current.finish();
        }

        @Override
        protected void onDestroy() {
            if (current == this) current = null;
            super.onDestroy();
        }
    }
}
