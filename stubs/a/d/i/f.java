// Stand-in for androidx.core.util.Pools.SimplePool (AAR-only, obfuscated as a.d.i.f): a pool holding at most max objects.
package a.d.i;

public class f<T> implements d<T> {
    private final Object[] pool;
    private int size;

    public f(int max) {
        pool = new Object[max];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T b() {
        if (size == 0) return null;
        T instance = (T) pool[--size];
        pool[size] = null;
        return instance;
    }

    @Override
    public boolean a(T instance) {
        if (size == pool.length) return false;
        pool[size++] = instance;
        return true;
    }
}
