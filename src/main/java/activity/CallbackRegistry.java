package activity;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import webhost.WebViewHost;

/**
 * 维护回调列表的基类
 */
public abstract class CallbackRegistry implements WebViewHost {

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * 增加一个回调
     *
     * @param listener 回调
     */
    @Override
    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    /**
     * 删除一个回调
     *
     * @param listener 回调
     */
    @Override
    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取回调列表
     *
     * @return 回调列表
     */
    @RestrictTo
    public List<Listener> getListeners() {
        return listeners;
    }

    @RestrictTo
    public void clearListeners() {
        this.listeners.clear();
    }
}
