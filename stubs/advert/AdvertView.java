/*
 * Shows no advert: show() calls any set finish listener at once, and the back and key hooks report
 * nothing handled.
 */
package advert;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lifecycle.ActivityHost;

/** Stand-in for the ad SDK's splash ad view: it shows no ad and finishes at once. */
public class AdvertView {
    private final List<Advert> adverts = new ArrayList<>();
    private AdvertFinishListener finishListener;

    public AdvertView(ActivityHost host, ViewGroup container) {
    }

    public void addAdvert(Advert advert) {
        adverts.add(advert);
    }

    public void setFinishListener(AdvertFinishListener listener) {
        finishListener = listener;
    }

    public void show() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    public boolean isShowing() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
