// Stand-in for androidx.fragment.app.FragmentTransaction (AAR-only): replace operations applied on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replaces whatever fragment the container shows with this one. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        ops.add(new Object[] {containerId, fragment});
        return this;
    }

    /** Commits: the replacements take effect at once, in order. */
    public int commit() {
        // AndroidX applies commits later on the main thread, not at once, and returns a negative
        // id without addToBackStack.
        for (Object[] op : ops) manager.replace((Integer) op[0], (Fragment) op[1]);
        ops.clear();
        return 0;
    }
}
