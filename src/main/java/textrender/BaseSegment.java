/*
 * Base class for segments that hold an id, a render shape, a tag and a link to their owning
 * container, and that route RecyclerView binding through subclass hooks. bind and unbind are
 * final: bind stores the holder before calling onBind, and unbind calls onUnbind before clearing
 * it. attach passes a view straight to the abstract onAttach. render copies the stored shape into
 * the target, and getIndex asks the owner for this segment's position.
 */
package textrender;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import segments.SegmentContainer;
import textlayout.RenderTarget;

public abstract class BaseSegment implements Segment {
    private int segmentId;
    private int zIndex;
    private boolean visible;
    private RecyclerView.c0 holder;
    private SegmentContainer owner;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private Object tag;

    private RenderTarget shape;

    // internal
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void bind(RecyclerView.c0 viewHolder) {
        this.holder = viewHolder;
        onBind();
    }

    // internal
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void unbind(RecyclerView.c0 viewHolder) {
        onUnbind();
        this.holder = null;
    }

    protected void onBind() {
    }

    protected void onUnbind() {
    }

    public final void attach(View bounds) {
        onAttach(bounds);
    }

    protected abstract void onAttach(View bounds);

    @Override
    @Nullable
    public void render(RenderTarget target) {
        target.set(shape);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getZIndex() {
        return zIndex;
    }

    @Nullable
    public RenderTarget getShape() {
        return shape;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public final int getId() {
        return segmentId;
    }

    @Override
    public final int getIndex() {
        // Returns -1 when the segment has no owner.
        return owner == null ? -1 : owner.indexOf(this);
    }

    @Nullable
    @Override
    public Object getTag() {
        return tag;
    }
}
