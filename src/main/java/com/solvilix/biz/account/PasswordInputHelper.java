/*
 * Sets a single input type that combines plain text with the password variation, replacing
 * whatever type the field had.
 */
package com.solvilix.biz.account;

import android.text.InputType;
import android.widget.EditText;

/**
 * Makes a field a password field: its text shows as dots.
 */
public class PasswordInputHelper {

    /**
     * group and index pair the fields of one form; the callers give them, nothing here reads them.
     */
    public static void setup(EditText input, int group, int index) {
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
