/*
 * Builds the home screen's five-page ViewPager and the row of numbered tab buttons that mirror it,
 * and offers static navigation helpers to the rest of the app. setup must run first: it assigns
 * the static pager, installs the adapter, moves to the start page, builds the TabBar (whose
 * constructor registers a page listener on that pager), adds the tab views to the layout and
 * finally creates the AdScheduler. The static currentPage is shared state: setup and the page
 * listener write it, while goPrevious, goNext and each new TabItem read it. Selecting the last
 * page launches ActivityHouseAdsList, and selecting any other page asks the scheduler to refresh
 * stale ads.
 */
package com.jalletec.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalletec.ActivityHouseAdsList;
import com.jalletec.ads.AdScheduler;
import com.jalletec.config.ResourceIds;
import com.jalletec.ui.effects.EffectsFragment;
import com.jalletec.ui.effects.LightsFragment;
import com.jalletec.ui.effects.LoadingFragment;
import com.jalletec.ui.effects.MagicTouchFragment;
import com.jalletec.ui.effects.WallpaperFragment;
import com.jalletec.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePager {
    /**
     * Sizes the adapter, the tab table and the attach loop; addItems writes exactly five rows, so
     * this value must stay in step with that table and with the cases in getItem.
     */
    private static int pageCount = 5;
    /**
     * Static, so it outlives any one setup call; a later setup with a negative startPage reopens
     * the page last selected.
     */
    public static int currentPage;
    public static ViewPager pager;
    private TabBar tabBar;
    /**
     * Null until setup runs, so calling refreshAdsIfStale earlier throws a NullPointerException.
     */
    private static AdScheduler adHelper;
    /**
     * Static entry point for pages that cannot reach the instance; it only forwards to the
     * scheduler created in setup.
     */
    public static void refreshAdsIfStale() {
        adHelper.refreshIfStale();
    }

    /**
     * Returns whether it moved, so at page 0 the caller learns nothing happened; currentPage
     * itself changes later, in onPageSelected.
     */
    public static boolean goPrevious() {
        if (currentPage > 0) {
            pager.setCurrentItem(currentPage - 1);
            return true;
        }
        return false;
    }

    /**
     * No upper bound is checked here; on the last page the index passed is pageCount, and
     * ViewPager clamps it to the last item.
     */
    public static void goNext() {
        pager.setCurrentItem(currentPage + 1);
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment is not already held by the
     * FragmentManager, so each case builds a new fragment.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public int getCount() {
            return pageCount;
        }

        @Override public Fragment getItem(int pageIndex) {
            // Indices outside the known pages fall back to the wallpaper page.
            switch (pageIndex) {
                case 0:  return new WallpaperFragment();
                case 1:  return new MagicTouchFragment();
                case 2:  return new LightsFragment();
                case 3:  return new EffectsFragment();
                case 4:  return new LoadingFragment();
                default: return new WallpaperFragment();
            }
        }
    }

    public void setup(Activity activity, FragmentManager fragmentManager, int startPage) {
        if (startPage >= 0) currentPage = startPage;
        pager = (ViewPager) activity.findViewById(ResourceIds.homeViewPager);
        pager.setAdapter(new PagerAdapter(fragmentManager));
        // This runs before the listener exists, so onPageSelected does not fire for the start
        // page; TabItem reads currentPage instead to draw the starting tab as selected.
        pager.setCurrentItem(currentPage);
        tabBar = new TabBar(activity);
        tabBar.attach(activity);
        adHelper = new AdScheduler(activity);
    }

    /**
     * Keeps one TabItem per page in page order, so the list index equals the page index and
     * onPageSelected can use items.get(position) directly.
     */
    private class TabBar {
        private List<TabItem> items;

        public TabBar(Context context) {
            init(context);
        }

        private void init(Context context) {
            items = new ArrayList<>();
            addItems(context);
            bindPager(context);
        }

        private void addItems(Context context) {
            // Each row is {page index, selected icon, normal icon}, and column 1 comes before
            // column 2 to match the TabItem constructor's parameter order.
            int[][] tabTable = new int[pageCount][3];
            tabTable[0][0] = 0; tabTable[0][1] = ResourceIds.tab1SelectedIcon; tabTable[0][2] = ResourceIds.tab1Icon;
            tabTable[1][0] = 1; tabTable[1][1] = ResourceIds.tab2SelectedIcon; tabTable[1][2] = ResourceIds.tab2Icon;
            tabTable[2][0] = 2; tabTable[2][1] = ResourceIds.tab3SelectedIcon; tabTable[2][2] = ResourceIds.tab3Icon;
            tabTable[3][0] = 3; tabTable[3][1] = ResourceIds.tab4SelectedIcon; tabTable[3][2] = ResourceIds.tab4Icon;
            tabTable[4][0] = 4; tabTable[4][1] = ResourceIds.tab5SelectedIcon; tabTable[4][2] = ResourceIds.tab5Icon;

            for (int i = 0; i < pageCount; i++) {
                int pageIndex = tabTable[i][0];
                int drawable1  = tabTable[i][1];
                int drawable2  = tabTable[i][2];
                items.add(new TabItem(context, pageIndex, drawable1, drawable2));
            }
        }

        private void bindPager(final Context context) {
            // Must match the index at which getItem() returns LoadingFragment.
            final int ADS_PAGE_INDEX = 4;
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrollStateChanged(int state) {
                }

                @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                // Runs on every page change, whether it comes from a swipe, a tab click or
                // goPrevious and goNext, so all tab state is kept here.
                @Override public void onPageSelected(int position) {
                    currentPage = position;
                    // Resetting every tab and then selecting one leaves exactly one selected tab;
                    // showNormal and showSelected do nothing when a tab is already in that state.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).showNormal();
                    }
                    items.get(position).showSelected();
                    // The pager stays on page 4 while the new activity starts, and the activity is
                    // launched again each time page 4 is selected.
                    if (currentPage == ADS_PAGE_INDEX) {
                        Intent activityHouseAdsList = new Intent(context, ActivityHouseAdsList.class);
                        context.startActivity(activityHouseAdsList);
                    }
                    else {
                        adHelper.refreshIfStale();
                    }
                }
            });
        }

        private void attach(Activity activity) {
            LinearLayout tabLayout = (LinearLayout) activity.findViewById(ResourceIds.homeTabLayout);
            // A width of 0 with weight 1 gives every tab an equal share of the row; one params
            // object is reused for all five addView calls.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            for (int i = 0; i < pageCount; i++) {
                tabLayout.addView(items.get(i).getView(), itemParams);
            }
        }
    }

    /**
     * Builds a normal view and a selected view up front and swaps one of them into a fixed
     * container, so the layout is not inflated again on each page change; the selected flag
     * records which view is showing.
     */
    private class TabItem implements View.OnClickListener {
        private int index;

        private LinearLayout container;

        private int normalIconRes;
        private LinearLayout normalView;
        private ImageView  normalIcon;
        private TextView   normalLabel;

        private int selectedIconRes;
        private LinearLayout selectedView;
        private ImageView    selectedIcon;
        private TextView     selectedLabel;

        private boolean selected;

        public TabItem(Context context, int pageIndex, int selectedIconRes, int normalIconRes) {
            index = pageIndex;
            this.selectedIconRes = selectedIconRes;
            this.normalIconRes = normalIconRes;
            buildViews(context);
        }

        private void buildViews(Context context) {
            container = new LinearLayout(context);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            container.setGravity(Gravity.CENTER);
            buildNormalView(context);
            buildSelectedView(context);
            // The starting state comes from currentPage, which setup has already set, so the tab
            // for the start page is drawn as selected without any listener call.
            if (currentPage != index) {
                this.container.addView(normalView);
                selected = false;
            } else {
                this.container.addView(selectedView);
                selected = true;
            }
        }

        private void buildNormalView(Context context) {
            normalView = (LinearLayout) View.inflate(context, ResourceIds.tabItemLayout, null);
            normalView.setOnClickListener(this);
            normalIcon = (ImageView) normalView.findViewById(ResourceIds.tabItemIcon);
            normalLabel = (TextView) normalView.findViewById(ResourceIds.tabItemText);
            normalIcon.setImageResource(normalIconRes);
            // Labels are 1-based, so page index 0 shows "1".
            normalLabel.setText(Integer.toString(index + 1));
            normalLabel.setTypeface(AppHelper.getTypeface(context));
        }

        private void buildSelectedView(Context context) {
            selectedView = (LinearLayout) View.inflate(context, ResourceIds.tabItemSelectedLayout, null);
            selectedView.setOnClickListener(this);
            selectedIcon = (ImageView) selectedView.findViewById(ResourceIds.tabItemSelectedIcon);
            selectedLabel = (TextView) selectedView.findViewById(ResourceIds.tabItemSelectedText);
            selectedIcon.setImageResource(selectedIconRes);
            selectedLabel.setText(Integer.toString(index + 1));
            selectedLabel.setTypeface(AppHelper.getTypeface(context));
        }

        public View getView() {
            return container;
        }

        @Override public void onClick(View v) {
            // A click only asks the pager to move; the tab's appearance then changes through
            // onPageSelected, and a click on the already-selected tab does nothing.
            if (!selected) pager.setCurrentItem(index);
        }

        public void showSelected() {
            if (!selected) {
                container.removeAllViews();
                container.addView(selectedView);
                selected = true;
            }
        }

        public void showNormal() {
            if (selected) {
                container.removeAllViews();
                container.addView(normalView);
                selected = false;
            }
        }
    }
}
