package player;

import videoplayer.VideoPlayer;

/** The video player plugin's host API: the players Dart made, by their id. */
public interface PlayerApi {
    VideoPlayer getPlayer(Long id);
}
