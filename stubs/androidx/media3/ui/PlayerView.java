// Stand-in for androidx.media3 (not served): only the members that the project calls. The view that
// shows a player, with a playback controller over it that showController makes visible.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
  private final View controller;
  private Player player;

  public PlayerView(Context context) {
    super(context);
    controller = new View(context);
    controller.setVisibility(View.GONE);
    addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public Player getPlayer() {
    return player;
  }

  public void setPlayer(Player player) {
    this.player = player;
  }

  public void showController() {
    controller.setVisibility(View.VISIBLE);
  }
}
