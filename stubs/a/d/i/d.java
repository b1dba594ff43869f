// Stand-in for androidx.core.util.Pools.Pool (AAR-only, obfuscated as a.d.i.d): a pool of reusable objects.
package a.d.i;

public interface d<T> {
    /** Takes an object out of the pool, or null when it is empty. */
    T b();

    /** Puts an object back; says whether the pool kept it. */
    boolean a(T instance);
}
