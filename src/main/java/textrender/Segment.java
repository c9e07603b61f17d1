/*
 * Contract for a segment that can be bound to a RecyclerView holder, render into a target, and
 * report its index, id and tag.
 */
package textrender;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

import textlayout.RenderTarget;

public interface Segment {
    /**
     * Interface fields are implicitly public static final, so this one counter is shared by every
     * implementation.
     */
    AtomicInteger idCounter = new AtomicInteger(0);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void bind(RecyclerView.c0 viewHolder);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void unbind(RecyclerView.c0 viewHolder);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void render(RenderTarget target);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    int getIndex();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    int getId();

    @Nullable
    Object getTag();
}
