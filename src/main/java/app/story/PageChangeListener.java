package app.story;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SlidePagerAdapter adapter;

    public PageChangeListener(SlidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each selection rebinds only the item at that position.
     */
    @Override
    public final void onPageSelected(int position) {
        this.adapter.notifyItemChanged(position);
    }
}
