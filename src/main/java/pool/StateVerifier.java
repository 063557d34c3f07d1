package pool;

import androidx.annotation.NonNull;

/**
 * A class used to detect and prevent illegal use of objects that have been returned to a{@link
 * androidx.core.util.Pools.Pool}.
 * <p>
 *     这个class 用于检查和阻止 非法使用 已经返回到 Pools。Pool的对应需要管理的对象类
 * </p>
 */
public abstract class StateVerifier {

    /**
     * Return a new{@link StateVerifier} instance that will cause exceptions to be thrown when
     * objects are used after they have been returned to a pool.
     */
    @NonNull
    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile so that a release on one thread is seen by throwIfRecycled on another without
         * extra locking.
         */
        public volatile boolean isReleased;

        @Override
        public void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }

        @Override
        public void throwIfRecycled() {
            // Only the latest setRecycled call counts. The pool's acquire sets it back to false.
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public abstract void setRecycled(boolean isRecycled);

    /**
     * Throws{@link IllegalStateException} if the object associated with this{@link StateVerifier} has
     * been returned to a pool and not yet removed.
     */
    // 表示如果检测对象isReleased == true 就会抛出一个异常
    public abstract void throwIfRecycled();

}
