package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps androidx pools so that an empty pool creates objects on demand, and released objects are
 * reset and flagged before they are stored.
 */
public final class FactoryPools {
    /**
     * Shared by every type through noOpResetter, since reset never reads its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * Interface for objects handed out by a pool that can verify they are not recycled
     * multiple times.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateVerifier} for this object.
         */
        @NonNull
        StateVerifier getStateVerifier();
    }


    /**
     * Interface for pool objects that allow users to reset reusable objects before placing them
     * in the pool.
     *
     * @param <T> The type of reusable object that can be reset.
     *           <p>用户可以在将可再利用对象放入池之前重置可再利用对象的信息</p>
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * Interface for creaetin new instances of reusable object for a pool.<p/>
     *               为T实例化新对象的接口
     * @param <T> The type of object to create instances of.
     */
    public interface Factory<T> {
        /**
         * 创建一个新对象
         */
        T create();
    }

    /**
     * Storage is delegated to the wrapped pool. This class only adds creation, resetting and the
     * recycled flag.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {

        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // Null here means the wrapped pool is empty, not that something failed.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Clears the flag that release set, so throwIfRecycled passes while the caller holds
            // the object.
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The flag is set before reset and before storing, so any use after this point throws.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getStateVerifier().setRecycled(true/*isRecycled*/);
            }
            resetter.reset(instance);// 在这里重置
            // Returns false when the wrapped pool is full. The instance is still reset and flagged
            // but is not kept.
            return pool.release(instance);
        }
    }

    @NonNull
    public static <T> Pools.Pool<T> newPoolWithResetter(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }


    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds for every T because the shared resetter never touches the
        // object.
        return (Resetter<T>) NO_OP_RESETTER;
    }
    /**
     * @param pool 对象池
     * @param factory 用于创建池中对象
     * @return 包装后的Pool
     */

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> newPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        // The Poolable bound means acquire and release always toggle each object's StateVerifier.
        return newPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
    }

    /**
     * 第二层包装
     */
    @NonNull
    public static <T extends FactoryPools.Poolable> Pools.Pool<T> newSynchronizedPool(
            int size, @NonNull FactoryPools.Factory<T> factory) {
        // Size must be positive. SynchronizedPool rejects zero or negative sizes with
        // IllegalArgumentException.
        return newPool(new Pools.SynchronizedPool<T>(size), factory);  //第一层包装
    }

    private static final String TAG = "FactoryPools";


    private static final int DEFAULT_POOL_SIZE = 20;

    /**
     * Returns a pool for {@link List} objects.
     *
     * @param <T> The kind of{@link List} to create and pool.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> newListPool() {
        return newSizedListPool(DEFAULT_POOL_SIZE);
    }

    /**
     * Returns a pool for {@link List} objects with the given maximum pool size.
     *
     * @param poolSize The maximum number of {@link List}s to store in the pool.
     * @param <T>      The kind of{@link List} to create and pool.
     * @see #newListPool()
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> newSizedListPool(int poolSize) {
        // Lists come back cleared, so a borrower never sees entries left by the previous holder.
        return newPoolWithResetter(
                new Pools.SynchronizedPool<List<T>>(poolSize),
                new FactoryPools.Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new FactoryPools.Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }
}
