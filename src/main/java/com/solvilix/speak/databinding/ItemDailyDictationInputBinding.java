/*
 * Binds a layout whose LinearLayoutCompat root holds one EditText. inflate builds the view tree
 * and hands it to bind, which looks up the EditText by ID and throws with that ID's resource name
 * if it is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDailyDictationInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final LinearLayoutCompat llInputContainer;

    private ItemDailyDictationInputBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull EditText etInput, @NonNull LinearLayoutCompat llInputContainer) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.llInputContainer = llInputContainer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailyDictationInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDailyDictationInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and attaching is done below by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_daily_dictation_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailyDictationInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_input;
            EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            // The container is the root view itself, not a looked-up child, so llInputContainer
            // and getRoot return the same object and no missing-ID check applies to it.
            LinearLayoutCompat llInputContainer = (LinearLayoutCompat) rootView;

            return new ItemDailyDictationInputBinding((LinearLayoutCompat) rootView, etInput, llInputContainer);
        }
        // Reached only when et_input was not found, since that is the only lookup, so the message
        // always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
