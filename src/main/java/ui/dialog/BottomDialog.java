/*
 * A NightDialog built with the bottom dialog style. Its window is stretched to full width, sized
 * to its content's height and pinned to the bottom of the screen.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import res.Styles;

public class BottomDialog extends NightDialog {

    public BottomDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, Styles.biz_wg_BottomDialogStyle, layoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full width with content height makes a sheet whose height follows the inflated layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
