// Stand-in for CleverTap's GifImageView (CleverTap is not served): an ImageView that shows an
// in-app message's GIF; clear() stops it and drops the image.
package com.clevertap.android.sdk.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GifImageView extends ImageView {
  public GifImageView(Context context) {
    super(context);
  }

  public void clear() {
    Drawable drawable = getDrawable();
    if (drawable instanceof Animatable) {
      ((Animatable) drawable).stop();
    }
    setImageDrawable(null);
  }
}
