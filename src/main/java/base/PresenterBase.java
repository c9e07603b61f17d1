/*
 * Sets the lifecycle a screen drives its presenter through: attachView, then start, then destroy.
 */
package base;

/**
 * What a screen does with its presenter: attach its views, start it once they are all attached,
 * destroy it with the screen.
 */
public interface PresenterBase {

    void attachView(Object view);

    void start();

    void destroy();
}
