/*
 * Segment that carries a label, an x and y offset, an id, a tag and a render target. Unlike the
 * base class it has no bind hooks: bind and unbind only store or clear the holder. render copies
 * the stored target into the given canvas, and getIndex asks the container for this segment's
 * position, or gives -1 when there is no container.
 */
package textrender;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import segments.SegmentContainer;
import textlayout.RenderTarget;

public final class LabeledSegment implements Segment {
    private float offsetX;
    private float offsetY;
    private String label;
    private int id;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private Object tag;
    private RecyclerView.c0 viewHolder;
    private SegmentContainer container;

    private RenderTarget target;

    @Override
    public void bind(RecyclerView.c0 viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void unbind(RecyclerView.c0 viewHolder) {
        this.viewHolder = null;
    }

    @Override
    public void render(RenderTarget canvas) {
        canvas.set(target);
    }

    public float getOffsetY() {
        return offsetY;
    }

    public String getLabel() {
        return label;
    }

    public float getOffsetX() {
        return offsetX;
    }

    @Override
    public int getId() {
        return id;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public int getIndex() {
        return container == null ? -1 : container.indexOf(this);
    }

    @Nullable
    @Override
    public Object getTag() {
        return tag;
    }
}
