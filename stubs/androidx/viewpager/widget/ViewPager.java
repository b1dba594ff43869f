// Stand-in for androidx.viewpager.widget.ViewPager (AAR-only): shows one fragment page at a time, without swiping.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    // One frame per page made so far, each holding that page's fragment.
    private FrameLayout[] frames;
    private int current = -1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the old pages and shows page 0 of the new adapter, without telling listeners. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        current = -1;
        frames = adapter == null ? null : new FrameLayout[adapter.getCount()];
        if (frames != null && frames.length > 0) show(0);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Shows page item, clamped to the pages there are; listeners hear of a change. */
    public void setCurrentItem(int item) {
        if (adapter == null || frames.length == 0) return;
        item = Math.max(0, Math.min(item, frames.length - 1));
        if (item == current) return;
        show(item);
        // onPageScrollStateChanged never fires here, unlike AndroidX, which reports dragging,
        // settling and idle states.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    private void show(int item) {
        current = item;
        // Only the shown page's fragment is made; AndroidX also makes the neighbouring pages kept
        // by its default offscreen limit of one.
        if (frames[item] == null) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(View.generateViewId());
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            frames[item] = frame;
            adapter.fragmentManager.beginTransaction().replace(frame.getId(), adapter.getItem(item)).commit();
        }
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) frames[i].setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
    }
}
