/*
 * Wraps an androidx Pool in FactoryPool so that acquire never comes back empty: an empty pool
 * falls back to a Factory, and release runs a Resetter before the object goes back. threadSafe
 * builds a SynchronizedPool of Poolable objects with the shared no-op resetter, while
 * threadSafeList builds one of ArrayLists that are cleared on release. For Poolable objects the
 * StateVerifier is set to recycled on release and back to not recycled on acquire, so it follows
 * whether the object currently sits in the pool.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that wrap a Pool so an empty pool creates a fresh object through a factory, and
 * every released object is passed through a resetter first.
 */
public final class FactoryPools {

    /**
     * An interface that can instantiate objects to be placed in the pool.
     *
     * @param <T> The type of object that will be placed in the factory.
     */
    public interface Factory<T> {
        /**
         * Returns a new instance of the object.
         */
        T create();
    }

    /**
     * An interface for resetting objects before they are placed in the pool.
     *
     * @param <T> The type of object that will reset.
     */
    public interface Resetter<T> {

        /**
         * Reset the given object so it can be reused.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    /**
     * An interface for objects that will be placed in a pool and need to be able to verify that they're not
     * currently in the pool.
     */
    public interface Poolable {

        /**
         * Returns a state verifier that can be used to verify an object is not currently in the pool.
         */
        StateVerifier getVerifier();
    }

    /**
     * An empty {@link Resetter} that can be used with immutable pooled objects.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        // Shared by every type through emptyResetter(), because it never touches its argument.
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Pool for objects that carry a state verifier. They are released without any reset, so their
     * contents stay as they were.
     */
    public static <T extends Poolable> Pool<T> threadSafe(final int maxPoolSize, final Factory<T> factory) {
        // SynchronizedPool guards acquire and release with a lock and keeps at most maxPoolSize
        // idle objects; androidx rejects a size of zero or less with IllegalArgumentException.
        final Pool<T> pool = new SynchronizedPool<>(maxPoolSize);
        return build(pool, factory);
    }

    public static <T> Pool<List<T>> threadSafeList() {
        // Default list pool holds up to 20 lists.
        return threadSafeList(20);
    }

    /**
     * Each call makes its own factory, resetter and pool, so separate callers never share lists.
     * Example: acquire on the empty pool yields a new ArrayList, "x" is added, release clears it,
     * and the next acquire returns that same now-empty list.
     */
    public static <T> Pool<List<T>> threadSafeList(final int maxPoolSize) {
        final Factory<List<T>> factory = new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };

        final Resetter<List<T>> resetter = new Resetter<List<T>>() {
            @Override
            public void reset(final List<T> object) {
                // Lists are emptied on release so a reused list never carries old items.
                object.clear();
            }
        };

        final Pool<List<T>> pool = new SynchronizedPool<>(maxPoolSize);
        return build(pool, factory, resetter);
    }

    /**
     * Overload for threadSafe: the bound on T keeps it to Poolable types, and it passes the shared
     * resetter that does nothing.
     */
    private static <T extends Poolable> Pool<T> build(final Pool<T> pool, final Factory<T> factory) {
        return build(pool, factory, FactoryPools.<T>emptyResetter());
    }

    /**
     * Returns a {@link Resetter} that will do nothing, which can be used with immutable objects.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> emptyResetter() {
        // One instance can serve every T because the argument is ignored.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * Every public factory method ends here, so every returned pool is a FactoryPool.
     */
    private static <T> Pool<T> build(final Pool<T> pool, final Factory<T> factory, final Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * Creates an object when the wrapped pool has none, and resets each instance before handing it
     * back.
     */
    private static final class FactoryPool<T> implements Pool<T> {
        /**
         * All three are set once in the constructor and never replaced.
         */
        private final Factory<T> factory;
        private final Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(final Pool<T> pool, final Factory<T> factory, final Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Held as Object so the pooled and newly created cases share one variable; the cast
            // back to T at the return is unchecked, hence the annotation on acquire.
            Object result = pool.acquire();

            // A null from the wrapped pool means nothing was pooled, so the factory builds a new
            // object.
            if (result == null) {
                // A factory that returned null would reach the caller as null, since nothing
                // checks it here.
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marked as not recycled on every acquire, whether the object is new or reused.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
            }
            return (T) result;
        }

        @Override
        public boolean release(final T instance) {
            // Marked as recycled before the reset and release.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
            }
            // The reset runs on the caller's thread before the inner pool takes the instance, so
            // the object is already cleared when another thread can acquire it.
            resetter.reset(instance);
            // The reset has already run even if the pool then refuses the instance. The result
            // tells whether the pool kept it.
            return pool.release(instance);
        }
    }
}
