/*
 * Maps texture ids to players; a lookup of an unknown id throws IllegalStateException naming the
 * id, so callers never receive a null player.
 */
package videoplayer;

import java.util.HashMap;

/** video_player's host API: the players by texture id. */
public final class VideoPlayerHost implements player.PlayerApi {
    public final HashMap<Long, VideoPlayer> players = new HashMap<>();

    @Override
    public VideoPlayer getPlayer(Long textureId) {
        VideoPlayer player = players.get(textureId);
        if (player == null) {
            throw new IllegalStateException("No player found with textureId <" + textureId + ">");
        }
        return player;
    }
}
