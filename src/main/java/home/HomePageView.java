/*
 * Tab view callbacks supplying page views and reporting page switches.
 */
package home;

import android.view.View;

import com.solvilix.tools.mvp.MvpEventListener;

public interface HomePageView extends MvpEventListener {

    View getPageView(int position);

    void onPageSelected(int position);
}
