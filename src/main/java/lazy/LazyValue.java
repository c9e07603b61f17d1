package lazy;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * 按需计算的值
 *
 * @param <T> 值类型
 */
public abstract class LazyValue<T> {

    /**
     * 计算值
     *
     * @return 计算出的值
     */
    @Nullable
    protected abstract T compute();

    /**
     * 同步获取值, 每次调用都会重新计算
     *
     * @return 计算出的值
     */
    @AnyThread
    @Nullable
    public final synchronized T get() {
        return compute();
    }
}
