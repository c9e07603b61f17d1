/*
 * doClick is final, so subclasses cannot bypass the debounce and implement onDebouncedClick
 * instead.
 */
package click;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A click listener that drops the taps that follow one too closely (ButterKnife's debounce); the
 * subclass handles the clicks that pass.
 */
public abstract class DebouncedClickListener extends DebouncingOnClickListener {

    @Override
    public final void doClick(View v) {
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View v);
}
