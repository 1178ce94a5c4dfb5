/*
 * When playback completes and the shared state still marks it as playing, stops and resets that
 * state's MediaPlayer and clears the flag, so a repeated completion does nothing.
 */
package app.player2;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaState state;

    public MediaCompletionListener(MediaState state) {
        this.state = state;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaState state = this.state;
        if (state.isPlaying) {
            MediaPlayer player = state.mediaPlayer;
            player.stop();
            player.reset();
            state.isPlaying = false;
        }
    }
}
