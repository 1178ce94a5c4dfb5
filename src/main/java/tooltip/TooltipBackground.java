/*
 * Draws the bubble as two filled shapes with one Paint. The first is a rounded rectangle shrunk by
 * ARROW on the arrow's side. The second is a triangle whose tip touches the edge of the bounds and
 * whose base sits on that rectangle. getPadding reports the same ARROW inset on that side, so
 * content stays clear of the triangle. Alpha and colour filter change the shared Paint, so they
 * affect both shapes.
 */
package tooltip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A tooltip's bubble: a rounded box in one colour with an arrow on the side that faces the
 * anchor. containerType names that side: 0 left, 1 top, 2 right, 3 bottom.
 */
public final class TooltipBackground extends Drawable {
    public static final float ARROW = 24f;
    public static final float RADIUS = 16f;
    public final int containerType;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the arrow's tip sits along its side, from the side's start; negative is centred. */
    public float arrowPosition = -1f;

    public TooltipBackground(int color, int containerType) {
        this.containerType = containerType;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF box = new RectF(b);
        Path arrow = new Path();
        // Top and bottom arrows slide along the width; left and right ones slide along the height.
        boolean vertical = containerType == 1 || containerType == 3;
        float along = arrowPosition >= 0 ? arrowPosition : (vertical ? b.width() : b.height()) / 2f;
        // Clamping to [ARROW + RADIUS, length − ARROW − RADIUS] keeps the triangle's base on the
        // straight part of the edge. For a top arrow on a 200 px wide box, a position of 10
        // becomes 40 and 190 becomes 160.
        along = Math.max(ARROW + RADIUS, Math.min(along, (vertical ? b.width() : b.height()) - ARROW - RADIUS));
        switch (containerType) {
            case 0:
                box.left += ARROW;
                arrow.moveTo(b.left, b.top + along);
                arrow.lineTo(box.left, b.top + along - ARROW);
                arrow.lineTo(box.left, b.top + along + ARROW);
                break;
            case 2:
                box.right -= ARROW;
                arrow.moveTo(b.right, b.top + along);
                arrow.lineTo(box.right, b.top + along - ARROW);
                arrow.lineTo(box.right, b.top + along + ARROW);
                break;
            case 3:
                box.bottom -= ARROW;
                arrow.moveTo(b.left + along, b.bottom);
                arrow.lineTo(b.left + along - ARROW, box.bottom);
                arrow.lineTo(b.left + along + ARROW, box.bottom);
                break;
            // Type 1 and any value outside 0 to 3 put the arrow on top.
            default:
                box.top += ARROW;
                arrow.moveTo(b.left + along, b.top);
                arrow.lineTo(b.left + along - ARROW, box.top);
                arrow.lineTo(b.left + along + ARROW, box.top);
                break;
        }
        arrow.close();
        canvas.drawRoundRect(box, RADIUS, RADIUS, paint);
        canvas.drawPath(arrow, paint);
    }

    /** The room the arrow takes on its side, as padding for the content. */
    @Override
    public boolean getPadding(Rect padding) {
        int a = (int) ARROW;
        padding.set(containerType == 0 ? a : 0, containerType == 1 ? a : 0, containerType == 2 ? a : 0, containerType == 3 ? a : 0);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners and the area beside the arrow stay
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
