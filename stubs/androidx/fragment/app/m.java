// Stand-in for androidx.fragment.app.FragmentTransaction (AAR-only, obfuscated as m): replace operations applied on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class m {
    private final g manager;
    private final List<Object[]> ops = new ArrayList<>();

    m(g manager) {
        this.manager = manager;
    }

    /** Replaces whatever fragment the container shows with this one. */
    public m k(int containerId, Fragment fragment) {
        ops.add(new Object[] {containerId, fragment});
        return this;
    }

    /** Commits: the replacements take effect at once, in order. */
    public int e() {
        for (Object[] op : ops) manager.replace((Integer) op[0], (Fragment) op[1]);
        ops.clear();
        return 0;
    }
}
