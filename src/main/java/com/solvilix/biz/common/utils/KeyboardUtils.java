/*
 * Looks up the input method service from the view's context to show and hide the soft keyboard. It
 * also passes getKey through to Bays4Handler and joins lists with commas.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Shows the soft keyboard for a view (focusing it first) and hides it again; join makes one
 * comma-separated string of a list.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The key the bays4 library keeps for a package (the check-in token is encrypted with it). */
    public static String getKey(String packageName) {
        return com.solvilix.bays4.Bays4Handler.getKey(packageName);
    }

    public static void showKeyboard(View view) {
        // Focus comes first, since the input method shows the keyboard for the focused view.
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        // Hiding goes by the view's window token, so any view of the same window will do.
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideKeyboard(view);
    }

    /**
     * Joins the items with commas, e.g. [3, 5] gives "3,5"; an empty list gives "".
     */
    public static String join(List<?> items) {
        // Each item is written out with its toString.
        return TextUtils.join(",", items);
    }
}
