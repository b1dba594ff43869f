// Stand-in for androidx.fragment.app.FragmentPagerAdapter (AAR-only): pages of a ViewPager, one fragment each.
package androidx.fragment.app;

/**
 * Not a PagerAdapter subclass here, unlike AndroidX.
 */
public abstract class FragmentPagerAdapter {
    // The manager that hosts the pages; read by ViewPager.
    public final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    /** Makes the fragment for page i. */
    public abstract Fragment getItem(int i);
}
