// Stand-in for androidx.core.util.Pools (AAR-only): pools of reusable objects.
package androidx.core.util;

public final class Pools {
    public interface Pool<T> {
        /** Takes an object out of the pool, or null when it is empty. */
        T acquire();

        /** Puts an object back; says whether the pool kept it. */
        boolean release(T instance);
    }

    /** A pool holding at most max objects, safe to share between threads. */
    public static class SynchronizedPool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int max) {
            pool = new Object[max];
        }

        @SuppressWarnings("unchecked")
        @Override
        public synchronized T acquire() {
            if (size == 0) return null;
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        @Override
        public synchronized boolean release(T instance) {
            // Releasing an object that is already in the pool is accepted here; AndroidX throws
            // IllegalStateException.
            if (size == pool.length) return false;
            pool[size++] = instance;
            return true;
        }
    }
}
