/*
 * Shows a small edit/delete menu as a PopupWindow whose right edge sits on the screen's right
 * edge, just below an anchor view or, if it would run past the bottom of the screen, just above
 * it. The constructor inflates, measures, places and shows the popup in one pass, so creating the
 * object is what displays it; callers keep the instance only to call dismiss later. Taps on the
 * two buttons are passed to a CommentEditListener and then reported to the analytics auto-tracker.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

import screen.ScreenUtils;

public class CommentEditPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private CommentEditListener listener;

    public CommentEditPopup(Context context, View anchorView, CommentEditListener listener) {
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_lesson_comment_edit, null);
        contentView.findViewById(R.id.edit).setOnClickListener(this);
        contentView.findViewById(R.id.delete).setOnClickListener(this);
        // Measuring with UNSPECIFIED specs gives the detached content its natural size, which the
        // placement math below needs; without it the measured width and height would still be 0.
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
        // Example: anchor top at y=1800, anchor height 100, popup height 200, screen height 1920
        // gives 2100 > 1920, so the popup goes above at y=1600.
        if (showUp) {
            // show it above the anchorView
            offsetY = anchorLoc[1] - contentView.getMeasuredHeight();
            // Each direction has its own background drawable, which is set before the PopupWindow
            // wraps the view.
            contentView.setBackgroundResource(R.drawable.bg_lesson_comment_edit_up);
        } else {
            // show it below the anchorView
            offsetY = anchorLoc[1] + anchorHeight;
            contentView.setBackgroundResource(R.drawable.bg_lesson_comment_edit_down);
        }

        // The popup is not focusable, so the window underneath keeps key and input focus while it
        // is open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // An outside-touchable popup with a non-null background closes when the user taps outside
        // it; an empty ColorDrawable keeps that background invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // With NO_GRAVITY, the x and y offsets are absolute positions measured from the top-left
        // corner.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids other than edit and delete fall through, but the click is still passed to the
        // tracker.
        int id = v.getId();
        if (id == R.id.delete) {
            listener.onDelete();
        } else if (id == R.id.edit) {
            listener.onEdit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CommentEditListener {
        void onEdit();

        void onDelete();
    }
}
