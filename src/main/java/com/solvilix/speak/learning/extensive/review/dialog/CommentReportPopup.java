/*
 * Places a one-item report popup beside an anchor view, using the same rules as the edit popup:
 * right-aligned to the screen, below the anchor, or above it when there is no room. Creating the
 * object shows the popup at once. Taps go straight to the caller's listener, and the popup stays
 * open until dismiss is called.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvilix.speak.R;

import screen.ScreenUtils;

public class CommentReportPopup {

    private PopupWindow popupWindow;

    public CommentReportPopup(Context context, View anchorView, View.OnClickListener listener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_lesson_comment_report, null);
        // The listener is set on the whole content view, so a tap anywhere inside the popup
        // reaches the caller. The popup does not close itself on a tap.
        contentView.setOnClickListener(listener);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);

        int anchorHeight = anchorView.getHeight();
        // show the popup above the anchor view when there is no room for it below
        boolean showUp = (anchorLoc[1] + anchorHeight + contentView.getMeasuredHeight()) > screenHeight;

        int offsetY;
        int offsetX;
        // align the right edge of the popupWindow with the right edge of the screen
        offsetX = screenWidth - contentView.getMeasuredWidth();
        // This reuses the edit popup's up and down backgrounds. The offsets come out the same way:
        // for example, with the anchor at y=400 and height 80, the popup sits below at y=480.
        if (showUp) {
            // show it above the anchorView
            offsetY = anchorLoc[1] - contentView.getMeasuredHeight();
            contentView.setBackgroundResource(R.drawable.bg_lesson_comment_edit_up);
        } else {
            // show it below the anchorView
            offsetY = anchorLoc[1] + anchorHeight;
            contentView.setBackgroundResource(R.drawable.bg_lesson_comment_edit_down);
        }

        // Not focusable, and closed by an outside tap through the background drawable set below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
