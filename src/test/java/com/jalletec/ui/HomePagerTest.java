/*
 * Builds MainActivity and clicks the tabs in the order 1, 2, 3, 4, 0. After each click it checks
 * that HomePager.currentPage follows, the page's title text is shown, only that tab carries the
 * selected icon, and only More apps starts ActivityHouseAdsList. On the Lights page it also checks
 * that the strip images and the option popup's row icons arrive as 64 px bitmaps, waiting for them
 * through AdsStandIn.await. find walks only shown views, so pages the pager keeps but hides never
 * match.
 */
package com.jalletec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletec.ActivityHouseAdsList;
import com.jalletec.MainActivity;
import com.jalletec.AdsStandIn;
import com.jalletec.config.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.Predicate;

/** The main screen's tab bar and the pages' asset images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePagerTest {

    @Test
    public void tabsShowTheirPagesWithAssetImages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(ResourceIds.homeTabLayout);
        View pager = activity.findViewById(ResourceIds.homeViewPager);
        String[] titles = {"Background", "Magic touch", "Lights", "Sparks", "More apps"};
        // Page 0 comes last, so tab 0 is also clicked after leaving it.
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            ((ViewGroup) tabs.getChildAt(page)).getChildAt(0).performClick();
            // Idling runs the page change and the work it posts before anything is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, HomePager.currentPage);
            String title = titles[page];
            assertNotNull(find(pager, v -> v instanceof TextView && title.equals(((TextView) v).getText().toString())));
            for (int i = 0; i < 5; i++) {
                // Exactly the current tab must contain a selected-icon view; the other four must
                // return null.
                assertEquals(i == page, tabs.getChildAt(i).findViewById(ResourceIds.tabItemSelectedIcon) != null);
            }
            // getNextStartedActivity pops the queue, so each tab is checked only against what its
            // own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (page == 4) assertEquals(ActivityHouseAdsList.class.getName(), started.getComponent().getClassName());
            else assertNull(started);

            if (page == 2) {
                // the lights strip: eight lights, all selected
                ViewGroup strip = find(pager, v -> v.getId() == ResourceIds.CHOICE_STRIP_CONTAINER);
                // Nine children; indexes 1 to 8 are the eight lights, and child 0 is not checked
                // here.
                assertEquals(9, strip.getChildCount());
                for (int i = 1; i < 9; i++) {
                    awaitImage(strip.getChildAt(i).findViewById(ResourceIds.CHOICE_ITEM_ON_ICON));
                }
                // its popup: four options with their icons
                find(pager, v -> v.getId() == ResourceIds.ID_OPTION_SELECTOR).performClick();
                List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
                // The popup was the last window added, so it is the last view the window manager
                // holds.
                ListView list = find(windows.get(windows.size() - 1), v -> v instanceof ListView);
                assertEquals(4, list.getAdapter().getCount());
                for (int i = 0; i < 4; i++) {
                    // With no view to reuse, getView builds a fresh row, so its icon has to load
                    // again.
                    View row = list.getAdapter().getView(i, null, list);
                    // Row 0 shows the selected icon and the other rows the plain one.
                    int icon = i == 0 ? ResourceIds.OPTION_POPUP_ITEM_SELECTED_ICON : ResourceIds.OPTION_POPUP_ITEM_ICON;
                    awaitImage(row.findViewById(icon));
                }
            }
        }
    }

    /** Waits for the loader's worker threads to hand the 64 px asset to the view. */
    private static void awaitImage(ImageView view) throws InterruptedException {
        AdsStandIn.await(() -> view.getDrawable() instanceof BitmapDrawable);
        // The width check tells the asset bitmap apart from any other BitmapDrawable.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    /** The first shown view that passes the test. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> test) {
        // A hidden view ends the search of its whole subtree, even when a child matches.
        if (!view.isShown()) return null;
        if (test.test(view)) return (T) view;
        // The loop runs only for a ViewGroup, depth first, and the first match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }
}
