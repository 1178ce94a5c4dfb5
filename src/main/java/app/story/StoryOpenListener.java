/*
 * Opens the story dialog for a tapped thumbnail at the position captured when the row was bound.
 * Only a FragmentActivity found from the view's context can host it; otherwise a debug message is
 * logged.
 */
package app.story;

import app.logging.DebugLog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.campaign.CampaignTrigger;

import java.lang.ref.WeakReference;

public final class StoryOpenListener implements View.OnClickListener {
    public final StoryAdapter adapter;
    public final int position;

    public StoryOpenListener(StoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        StoryAdapter adapter = this.adapter;
        Activity activity = CampaignTrigger.findActivity(view.getContext());

        if (activity instanceof FragmentActivity) {
            try {
                // A previous dialog from this adapter that is still showing is dismissed first, so
                // repeated taps don't stack dialogs.
                if (adapter.dialogRef != null) {
                    Dialog dialog = (Dialog) adapter.dialogRef.get();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                FragmentActivity finalActivity = (FragmentActivity) activity;
                // The dialog shares the adapter's list, style and seen-position map, and gets a
                // redirect listener built on the adapter.
                StoryDialog storyDialog = new StoryDialog(finalActivity, adapter.items, position, adapter.config, adapter.positions, new RedirectListenerAdapter(0, adapter));
                adapter.dialogRef = new WeakReference<>(storyDialog);
                storyDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            DebugLog.log("Story Dialog is not shown since the parent is not a FragmentActivity; Refer to docs.");
        }
    }
}
