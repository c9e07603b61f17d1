/*
 * Gives the app's alert dialog builders, each bound to the given context.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the app's alert dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
