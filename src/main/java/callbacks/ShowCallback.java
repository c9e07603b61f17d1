/*
 * Declares a plain show callback and a nested callback that receives an int index.
 */
package callbacks;

/**
 * 显示回调
 */
public interface ShowCallback {

    interface IndexCallback {
        void onIndex(int index);
    }

    void show();
}
