/*
 * Works on the activity's window in three ways. applyDayMode and applyNightMode colour the bar
 * from a resource and set the icon shade at once. setColor or defaultStyle choose a colour that
 * apply() or applyTo() uses later, and StatusBar adjusts views for a page drawn under the bar.
 * Builder methods return this so calls chain, e.g. setColor(c).attachToolbar(t).apply().
 */
package softbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import android.graphics.drawable.ColorDrawable;

import com.solvilix.biz.common.utils.NightModeUtils;

import app.res.ColorIds;

/**
 * Colours the status bar of a screen and picks its icon shade for day or night mode.
 */
public class SoftBarHelper {

    private final Activity mActivity;
    /**
     * Read only by apply(); while it is null, apply() pads nothing.
     */
    private android.view.View mToolbar;
    /**
     * Stays 0, a fully transparent colour, until setColor or defaultStyle sets it, so apply()
     * before either one makes the bar transparent.
     */
    private int mColor;

    public SoftBarHelper(Activity activity) {
        mActivity = activity;
    }

    /** Day mode: the bar takes the colour, with dark icons. */
    public SoftBarHelper applyDayMode(@ColorRes int colorRes) {
        apply(colorRes, true);
        return this;
    }

    /** Night mode: the bar takes the colour, with light icons. */
    public SoftBarHelper applyNightMode(@ColorRes int colorRes) {
        apply(colorRes, false);
        return this;
    }

    /** The toolbar is padded by the status bar's height once the page draws under the bar. */
    public SoftBarHelper attachToolbar(android.view.View toolbar) {
        mToolbar = toolbar;
        return this;
    }

    public SoftBarHelper setColor(int color) {
        mColor = color;
        return this;
    }

    /** Lets the page draw under a status bar of the set colour, below which the toolbar sits. */
    public void apply() {
        Window window = mActivity.getWindow();
        // The layout now extends under the status bar, which is why the toolbar is padded below
        // it.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(mColor);
        if (mToolbar != null) {
            // This is the platform's status_bar_height dimension; a missing one gives id 0 and no
            // padding.
            int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
            // Replaces the top padding rather than adding to it, so a second apply() leaves it the
            // same; StatusBar.attach adds instead.
            mToolbar.setPadding(mToolbar.getPaddingLeft(), top, mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
        }
    }

    /** The app's default bar: the base toolbar colour, with dark icons by day and light at night. */
    public SoftBarHelper defaultStyle() {
        // Only picks the colour; nothing changes on screen until apply() or applyTo().
        mColor = ContextCompat.getColor(mActivity, ColorIds.color_base_toolbar_bg);
        return this;
    }

    /** Gives the status bar and the toolbar the set colour. */
    public void applyTo(View toolbar) {
        mActivity.getWindow().setStatusBarColor(mColor);
        if (toolbar != null) {
            toolbar.setBackgroundColor(mColor);
        }
        // Icons are dark unless night mode is active, read at call time.
        setIcons(!NightModeUtils.isNightModeActive());
    }

    public StatusBar getStatusBar() {
        // A new inner object on each call; it holds no state of its own and works on this helper's
        // activity.
        return new StatusBar();
    }

    /** The status bar over a page drawn under it. */
    public class StatusBar {
        /** Moves the view's content down by the status bar's height, e.g. a toolbar under it. */
        public void attach(View view) {
            int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
            // Adds to the existing top padding: 8 px plus a 63 px bar gives 71, and a second call
            // gives 134, so call it once per view.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        }

        /** Keeps the view's content clear of the status bar through the window's insets. */
        public void fitView(View view) {
            view.setFitsSystemWindows(true);
            // Asks for a new insets pass, so the fitting takes effect without waiting for the next
            // layout.
            view.requestApplyInsets();
        }

        /** The bar takes the toolbar's colour, where it has one, and its icons follow day or night mode. */
        public void applyMode(View toolbar) {
            // Only a plain ColorDrawable gives a colour; any other background, or none, leaves the
            // bar's colour as it was, while the icons are still set.
            if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
                mActivity.getWindow().setStatusBarColor(((ColorDrawable) toolbar.getBackground()).getColor());
            }
            setIcons(!NightModeUtils.isNightModeActive());
        }
    }

    /** Dark status bar icons, for a light page under the bar. */
    public void setBlack() {
        setIcons(true);
    }

    /** Light status bar icons, for a dark page under the bar. */
    public void setWhite() {
        setIcons(false);
    }

    private void setIcons(boolean darkIcons) {
        Window window = mActivity.getWindow();
        // true asks for dark icons, meant for a light bar.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkIcons);
    }

    /**
     * Unlike apply(), this neither changes window fitting nor reads mColor.
     */
    private void apply(int colorRes, boolean darkIcons) {
        Window window = mActivity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkIcons);
    }
}
