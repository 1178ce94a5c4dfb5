package player;

import androidx.media3.common.Player;

/** The video player plugin's host API: the players Dart made, by their id. */
public interface PlayerApi {
    Holder getPlayer(Long id);

    /** A player Dart made. */
    final class Holder {
        public final Player player;

        public Holder(Player player) {
            this.player = player;
        }
    }
}
