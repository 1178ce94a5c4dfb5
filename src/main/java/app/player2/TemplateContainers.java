/*
 * Builds the two container node types into view trees, each child rendered through
 * TemplateViewBuilder.createElementView with fillWidth on. grid fills LinearLayout rows left to
 * right and pads the last row; carousel stacks every page in one frame. turnTo is the single place
 * that changes the shown page, called for the start page, for swipes and for auto-scroll. The
 * frame's firstView, secondView, offsetX and offsetY fields are the state these share.
 */
package app.player2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import app.campaign.ScreenLauncher;
import app.journey.FadeConfig;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.GridConfig;
import app.journey.IndicatorStyle;

/**
 * The template's GRID and CAROUSEL containers. A GRID lays its children out in rows of
 * GridConfig.numCols equal columns, hSpacing and vSpacing (dp) apart. A CAROUSEL shows one child
 * at a time in a ResizableFrameLayout (firstView is the page shown, secondView the one it replaces
 * while it fades in; the others stay laid out but invisible, so the frame takes the largest page's
 * size), starting at
 * IndicatorStyle.selectedIndex: a horizontal swipe turns the page, the dots below show which one
 * is shown, auto-scroll turns it every autoScrollDelay ms, and with FadeConfig enabled the new page
 * fades in from its scale. A carousel that takes touches (interceptTouch) sits in a
 * NoInterceptRelativeLayout, so a scrolling parent leaves its swipes to it.
 */
public final class TemplateContainers {
    private TemplateContainers() {
    }

    public static View grid(Context context, FieldContext node, FlowStep step, ScreenLauncher.FlowCallback listener, boolean centered) {
        GridConfig config = node.gridConfig;
        // At least one column, so a numCols of zero or less still lays cells out.
        int columns = Math.max(1, config.numCols);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (FieldContext child : node.children) {
            View cell = TemplateViewBuilder.createElementView(context, child, step, listener, centered, true);
            if (cell == null) continue;
            if (row == null || row.getChildCount() == columns) {
                row = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the top margin, so vSpacing falls between rows and
                // never above the grid.
                if (rows.getChildCount() > 0) params.topMargin = dp(config.vSpacing);
                rows.addView(row, params);
            }
            // applyBox gave every built view LinearLayout.LayoutParams, so this cast holds. Width
            // 0 with weight 1 splits the row equally, and hSpacing is added to the child's own
            // left margin for every cell but the first.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            if (row.getChildCount() > 0) params.leftMargin += dp(config.hSpacing);
            row.addView(cell, params);
        }
        // The last row keeps the columns' width.
        while (row != null && row.getChildCount() < columns) {
            // Each pass adds one weighted Space: with numCols 3 and four cells, the second row
            // gets two, so its one cell stays a third wide; with no cells, row is null and the
            // empty column is returned.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0, 1);
            params.leftMargin = dp(config.hSpacing);
            row.addView(new Space(context), params);
        }
        return rows;
    }

    public static View carousel(Context context, FieldContext node, FlowStep step, ScreenLauncher.FlowCallback listener, boolean centered) {
        IndicatorStyle dots = node.indicatorStyle;
        ResizableFrameLayout pages = new ResizableFrameLayout(context);
        // The generated id is what the indicator's BELOW rule points at.
        pages.setId(View.generateViewId());
        for (FieldContext child : node.children) {
            View page = TemplateViewBuilder.createElementView(context, child, step, listener, centered, true);
            if (page == null) continue;
            // The page's box from applyBox is copied into FrameLayout params, so its size and
            // margins carry over into the frame.
            ViewGroup.MarginLayoutParams box = (ViewGroup.MarginLayoutParams) page.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(box.width, box.height, Gravity.CENTER_HORIZONTAL);
            params.setMargins(box.leftMargin, box.topMargin, box.rightMargin, box.bottomMargin);
            page.setVisibility(View.INVISIBLE);
            pages.addView(page, params);
        }
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        // One dot per page actually added; turnTo gives them size and colour, and a hidden
        // indicator is still built and updated.
        for (int i = 0; i < pages.getChildCount(); i++) indicator.addView(new View(context));
        if (!dots.showIndicators) indicator.setVisibility(View.GONE);
        RelativeLayout root = dots.interceptTouch ? new NoInterceptRelativeLayout(context) : new RelativeLayout(context);
        root.addView(pages, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        below.addRule(RelativeLayout.BELOW, pages.getId());
        below.addRule(RelativeLayout.CENTER_HORIZONTAL);
        below.topMargin = dp(dots.indicatorTopMargin);
        below.bottomMargin = dp(dots.indicatorBottomMargin);
        root.addView(indicator, below);
        int start = dots.selectedIndex >= 0 && dots.selectedIndex < pages.getChildCount() ? dots.selectedIndex : ResizableFrameLayout.DEFAULT_INDEX;
        turnTo(pages, indicator, dots, node.fadeConfig, start);
        // Every event is consumed so that the up event still arrives after the down. A swipe
        // counts when it moves more than 24dp and more across than up or down: a dx of -40dp with
        // a dy of 10dp turns to the next page, and +40dp turns to the previous one.
        pages.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                pages.offsetX = event.getX();
                pages.offsetY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                double dx = event.getX() - pages.offsetX;
                if (Math.abs(dx) > dp(24) && Math.abs(dx) > Math.abs(event.getY() - pages.offsetY)) {
                    turnTo(pages, indicator, dots, node.fadeConfig, pages.indexOfChild(pages.firstView) + (dx < 0 ? 1 : -1));
                }
            }
            return true;
        });
        // Auto-scroll needs two or more pages; the runnable reposts itself after each turn and
        // stops for good the first time it finds the frame detached.
        if (dots.autoScroll && pages.getChildCount() > 1) {
            pages.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pages.isAttachedToWindow()) return;
                    turnTo(pages, indicator, dots, node.fadeConfig, pages.indexOfChild(pages.firstView) + 1);
                    pages.postDelayed(this, dots.autoScrollDelay);
                }
            }, dots.autoScrollDelay);
        }
        return root;
    }

    /** Shows the page at index (wrapping round) in place of the one shown, and marks its dot. */
    static void turnTo(ResizableFrameLayout pages, LinearLayout indicator, IndicatorStyle dots, FadeConfig fade, int index) {
        int count = pages.getChildCount();
        if (count == 0) return;
        // Wraps any index into range: with 3 pages, -1 gives 2 and 3 gives 0.
        View next = pages.getChildAt((index % count + count) % count);
        View shown = pages.firstView;
        if (next == shown) return;
        next.setVisibility(View.VISIBLE);
        pages.firstView = next;
        // Fading needs a previous page and fade.enabled exactly TRUE; a null enabled counts as
        // off.
        if (shown != null && Boolean.TRUE.equals(fade.enabled)) {
            pages.secondView = shown;
            next.setAlpha(0f);
            next.setScaleX(fade.scale);
            next.setScaleY(fade.scale);
            next.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() -> {
                // These checks at the end of the 300 ms fade keep visible a page that was turned
                // back to in the meantime, and leave a newer outgoing page in secondView.
                if (pages.firstView != shown) shown.setVisibility(View.INVISIBLE);
                if (pages.secondView == shown) pages.secondView = null;
            }).start();
        } else if (shown != null) {
            shown.setVisibility(View.INVISIBLE);
        }
        // Every dot is restyled on each turn: the shown page's dot gets activeSize and
        // activeColor, the rest the inactive ones; Color.parseColor throws
        // IllegalArgumentException on a colour string it cannot read.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            boolean active = i == pages.indexOfChild(next);
            int size = dp(active ? dots.activeSize : dots.inactiveSize);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(active ? dots.activeColor : dots.inactiveColor));
            View view = indicator.getChildAt(i);
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) params.leftMargin = dp(dots.indicatorSpacing);
            view.setLayoutParams(params);
        }
    }

    private static int dp(float value) {
        // The int cast drops the fraction of the pixel value.
        return (int) ViewUtils.dpToPx(value);
    }
}
