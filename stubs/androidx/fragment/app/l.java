// Stand-in for androidx.fragment.app.FragmentPagerAdapter (AAR-only, obfuscated as l): pages of a ViewPager, one fragment each.
package androidx.fragment.app;

public abstract class l {
    // The manager that hosts the pages; read by ViewPager.
    public final g fragmentManager;

    public l(g fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Page count. */
    public abstract int c();

    /** Makes the fragment for page i. */
    public abstract Fragment m(int i);
}
