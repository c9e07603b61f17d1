/*
 * Adds behaviour to sign-in form views. applyClearIcon shows an end icon while a field has text
 * and clears the field when that icon is tapped. applyProtocolLink hands the agreement text to the
 * shared login channel helper with the accent colour.
 */
package c8;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import accountutil.LoginChannels;
import com.solvilix.speak.R;

/**
 * Looks of the sign-in form: a clear icon at the end of a field that has text, and the agreement
 * line with its links.
 */
public final class InputStyler {

    private InputStyler() {
    }

    public static void applyClearIcon(final EditText editText, final Drawable icon) {
        // A null icon leaves the field untouched.
        if (icon == null) {
            return;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set once
        // here to its intrinsic size. The touch check below reads the same width.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Index 2 is the end (right) slot; the other three slots are kept as they are. The
                // icon follows only edits made after this call.
                Drawable[] d = editText.getCompoundDrawables();
                editText.setCompoundDrawables(d[0], d[1], s.length() > 0 ? icon : null, d[3]);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable end = editText.getCompoundDrawables()[2];
                if (end != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= editText.getWidth() - editText.getPaddingRight() - end.getBounds().width()) {
                    editText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    public static void applyProtocolLink(Activity activity, TextView textView) {
        LoginChannels.setupProtocolText(activity, textView, R.color.biz_core_28bea0);
    }
}
