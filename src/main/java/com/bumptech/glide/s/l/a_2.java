package com.bumptech.glide.s.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that wrap an a.d.i.d pool so an empty pool creates a fresh object through a factory, and
 * every released object is passed through a resetter first.
 */
public final class a_2 {

    /**
     * An interface that can instantiate objects to be placed in the pool.
     *
     * @param <T> The type of object that will be placed in the factory.
     */
    public interface d<T> {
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
    public interface g<T> {

        /**
         * Reset the given object so it can be reused.
         *
         * @param object The object to reset.
         */
        void a(T object);
    }

    /**
     * An interface for objects that will be placed in a pool and need to be able to verify that they're not
     * currently in the pool.
     */
    public interface f {

        /**
         * Returns a state verifier that can be used to verify an object is not currently in the pool.
         */
        c_2 d();
    }

    /**
     * An empty {@link g} that can be used with immutable pooled objects.
     */
    private static final g<Object> a = new g<Object>() {
        // Shared by every type through c(), because it never touches its argument.
        @Override
        public void a(Object object) {
            // Do nothing.
        }
    };

    /**
     * Pool for objects that carry a state verifier. They are released without any reset, so their
     * contents stay as they were.
     */
    public static <T extends f> a.d.i.d<T> d(final int maxPoolSize, final d<T> factory) {
        final a.d.i.d<T> pool = new a.d.i.f<>(maxPoolSize);
        return a(pool, factory);
    }

    public static <T> a.d.i.d<List<T>> e() {
        // Default list pool holds up to 20 lists.
        return f(20);
    }

    public static <T> a.d.i.d<List<T>> f(final int maxPoolSize) {
        final d<List<T>> factory = new d<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };

        final g<List<T>> resetter = new g<List<T>>() {
            @Override
            public void a(final List<T> object) {
                // Lists are emptied on release so a reused list never carries old items.
                object.clear();
            }
        };

        final a.d.i.d<List<T>> pool = new a.d.i.f<>(maxPoolSize);
        return b(pool, factory, resetter);
    }

    private static <T extends f> a.d.i.d<T> a(final a.d.i.d<T> pool, final d<T> factory) {
        return b(pool, factory, a_2.<T>c());
    }

    /**
     * Returns a {@link g} that will do nothing, which can be used with immutable objects.
     */
    @SuppressWarnings("unchecked")
    private static <T> g<T> c() {
        // One instance can serve every T because the argument is ignored.
        return (g<T>) a;
    }

    private static <T> a.d.i.d<T> b(final a.d.i.d<T> pool, final d<T> factory, final g<T> resetter) {
        return new e<>(pool, factory, resetter);
    }

    /**
     * Creates an object when the wrapped pool has none, and resets each instance before handing it
     * back.
     */
    private static final class e<T> implements a.d.i.d<T> {
        private final d<T> a;
        private final a.d.i.d<T> c;
        private final g<T> b;

        e(final a.d.i.d<T> pool, final d<T> factory, final g<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T b() {
            Object result = c.b();

            // A null from the wrapped pool means nothing was pooled, so the factory builds a new
            // object.
            if (result == null) {
                result = a.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marked as not recycled on every acquire, whether the object is new or reused.
            if (result instanceof f) {
                ((f) result).d().b(false /*isRecycled*/);
            }
            return (T) result;
        }

        @Override
        public boolean a(final T instance) {
            // Marked as recycled before the reset and release.
            if (instance instanceof f) {
                ((f) instance).d().b(true /*isRecycled*/);
            }
            b.a(instance);
            // The reset has already run even if the pool then refuses the instance. The result
            // tells whether the pool kept it.
            return c.a(instance);
        }
    }
}
