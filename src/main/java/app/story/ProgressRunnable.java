/*
 * Runs one of three jobs on its target, picked by kind. Kind 0 polls a StoryDialog every 100 ms on
 * the dialog's handler and advances it once the current slide's bar is full. Kind 1 runs a task
 * through the deque from TaskQueues.pending, so tasks started while another is running wait their
 * turn behind it. Any other kind samples a VideoPlayerView's playback position and reports each
 * 10% step, rescheduling itself while the player plays.
 */
package app.story;

import app.concurrent.TaskQueues;
import app.player2.VideoPlayerView;
import app.checks.Preconditions;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Deque;

/**
 * Kind 0 and kind 1 select their cases and every other value falls to the video case; target must
 * match that case's cast or run throws ClassCastException.
 */
public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Advance once the current slide's bar is full, otherwise poll again
                StoryDialog dialog = (StoryDialog) target;
                int page = dialog.pager.getCurrentItem();
                ViewGroup progressContainer = dialog.progressContainer;
                // If the container is null or holds fewer bars than the page index, no bar is
                // found and the task keeps polling rather than advancing.
                ProgressBar progressBar = (progressContainer != null && page < progressContainer.getChildCount())
                        ? (ProgressBar) dialog.progressContainer.getChildAt(page)
                        : null;
                if (progressBar != null && progressBar.getProgress() >= 100) {
                    dialog.next();
                } else {
                    // Reposting this same instance is what lets StoryDialog stop the loop with
                    // removeCallbacks on its progressTask.
                    dialog.handler.postDelayed(this, 100);
                }
                return;
            }
            case 1: {
                // Only the outermost call drains the queue; nested calls just enqueue
                Deque deque = (Deque) TaskQueues.pending.get();
                Preconditions.checkNotNull(deque);
                Runnable task = (Runnable) target;
                deque.add(task);
                // A size of 1 after the add means the queue was empty, so this call drains it.
                // Example: while task A runs, a nested call adds B and sees size 2, so it returns;
                // after A, removeFirst drops A, peekFirst yields B, and B runs here.
                if (deque.size() <= 1) {
                    do {
                        task.run();
                        // The running task stays at the head until it finishes, which keeps the
                        // size above 1 for any nested call made during it.
                        deque.removeFirst();
                        task = (Runnable) deque.peekFirst();
                    } while (task != null);
                }
                return;
            }
            default: {
                // Report each 10% playback milestone once
                VideoPlayerView video = (VideoPlayerView) target;
                try {
                    androidx.media3.common.Player player = video.player;
                    if (player != null && player.isPlaying()) {
                        // Example: a position of 4500 ms with a timestamp of 30000 gives 15, which
                        // matches milestone 20 because 15 <= 20 and 15 > 10.
                        int percent = (int) (video.player.getCurrentPosition() * 100L / video.timestamp);
                        for (int milestone = 10; milestone <= 100; milestone += 10) {
                            // Percent 0 matches no milestone and neither does anything above 100;
                            // trackedIds keeps each milestone from firing twice on the same view.
                            if (percent <= milestone && percent > milestone - 10 && !video.trackedIds.contains(milestone)) {
                                if (milestone > 0 && milestone <= 100) {
                                    VideoProgressListener listener = video.watchedListener;
                                    if (listener != null) {
                                        listener.onProgress(String.valueOf(milestone));
                                    }
                                }
                                video.trackedIds.add(milestone);
                            }
                        }
                        // The loop continues only while playing; once the player is null or
                        // paused, nothing here posts it again.
                        video.handler.postDelayed(this, video.counter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
