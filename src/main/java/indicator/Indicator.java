/*
 * hideIndicator removes either overlay, and the listener is what a tap on the failure state
 * reaches.
 */
package indicator;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

/**
 * A view that lays a loading or failure state over its content; tapping the failure state tells
 * the listener.
 */
public interface Indicator {

    void showLoading();

    void hideIndicator();

    void showFailure();

    void setOnHandleFailureListener(FailureListener listener);
}
