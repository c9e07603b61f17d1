/*
 * Holds the lines of one laid-out paragraph, together with its layout parameters, source range,
 * name and insets, and recycles all of them through a shared pool. A paragraph comes from obtain
 * or copyOf. It is then filled with addLine, setRange, setName and setInsets, gets item indices
 * from assignIndices, and goes back through reset, which recycles its lines with it. LineParams
 * carries the width, break strategy, hyphen frequency, flags and render option. Its per-value
 * overrides keep a style from replacing values set elsewhere.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.text.BreakStrategy;

import config.FeatureFlags;
import util.Insets;
import util.ObjectPool;
import util.OverrideFlags;
import util.Recyclable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本段落，表示一组行（{@link Line}）。
 */
public class ParagraphLayout extends Recyclable {

    /**
     * Instances come back here through reset(); obtain() and copyOf() draw from this pool.
     */
    private static final ObjectPool<ParagraphLayout> pool = new ObjectPool<>(FeatureFlags.getConfig().getParagraphPoolSize());

    private final LineParams params = new LineParams();
    private final List<Line> lines;
    /**
     * Start and end of the range as given to setRange; both are 0 after clearLines or reset.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;
    private String name = "unknown";
    private Insets insets;

    /**
     * The line list is sized once from the config and reused across pool cycles.
     */
    private ParagraphLayout() {
        FeatureFlags.Config config = FeatureFlags.getConfig();
        lines = new ArrayList<>(config.getParagraphLineCapacity());
    }

    public static ParagraphLayout obtain() {
        // When the pool is empty a new instance is built; either way the paragraph then goes
        // through prepare.
        ParagraphLayout status = pool.acquire();
        if (status == null) {
            status = new ParagraphLayout();
        }
        status.prepare();
        return status;
    }

    /**
     * Copies only the layout parameters and the insets reference, not the lines, name or range;
     * the insets object is shared, not cloned.
     */
    public static ParagraphLayout copyOf(ParagraphLayout other) {
        ParagraphLayout status = pool.acquire();
        if (status == null) {
            status = new ParagraphLayout();
        }
        // A pooled instance was reset before release, and copyFrom overwrites every params value,
        // flags and overrides included.
        status.params.copyFrom(other.params);
        status.insets = other.insets;
        status.prepare();
        return status;
    }

    @RestrictTo({LIBRARY})
    public int getRangeStart() {
        return rangeStart;
    }

    @RestrictTo({LIBRARY})
    public int indexOfLine(Line line) {
        // Compares with equals and returns -1 when the line is not in this paragraph.
        return lines.indexOf(line);
    }

    /**
     * 判断段落名称是否不是默认值
     */
    public boolean hasName() {
        // Relies on "unknown" being the sentinel; a paragraph explicitly named "unknown" counts as
        // unnamed.
        return !TextUtils.equals(name, "unknown");
    }

    @RestrictTo({LIBRARY})
    public void setName(String name) {
        this.name = name;
    }

    @RestrictTo({LIBRARY})
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    @RestrictTo({LIBRARY})
    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    /**
     * Recycles every owned line, then returns itself to the pool; the object must not be used
     * afterwards.
     */
    @Override
    protected void reset() {
        clearLines();
        rangeStart = 0;
        rangeEnd = 0;
        params.reset();
        insets = null;
        name = "unknown";
        pool.release(this);
    }

    @RestrictTo({LIBRARY})
    public void addLine(Line line) {
        // The paragraph takes ownership of the line. clearLines and reset recycle every added
        // line, so a line must not be added to two paragraphs or recycled by the caller.
        lines.add(line);
    }

    /**
     * Also resets the name and range, so clearing lines returns the paragraph to an unnamed, empty
     * state.
     */
    public void clearLines() {
        // 恢复默认名字，使这个段落看起来无名
        name = "unknown";
        setRange(0, 0);
        // Recycles each line back to its pool before dropping it from the list.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            line.recycle();
        }
        lines.clear();
    }

    /**
     * 为全部{@link LayoutItem}元素分配一个下标，从0开始递增。
     * <p>
     * 此方法会忽略{@link ParagraphLayout#lines}为空的情况。
     */
    @RestrictTo({LIBRARY})
    public void assignIndices() {
        // Only LayoutItem entries receive indices; glue and penalties are skipped, so indices run
        // 0, 1, 2 across lines with no gaps.
        if (lines.isEmpty()) {
            return;
        }

        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            final int size = line.getItemCount();
            for (int j = 0; j < size; j++) {
                Measurable measurable = line.getItem(j);
                if (measurable instanceof LayoutItem) {
                    ((LayoutItem) measurable).setIndex(count++);
                }
            }
        }
    }

    @RestrictTo({LIBRARY})
    public LineParams getParams() {
        return params;
    }

    @RestrictTo({LIBRARY})
    public String getName() {
        return name;
    }

    @RestrictTo({LIBRARY})
    public int getRangeEnd() {
        return rangeEnd;
    }

    /**
     * 返回hyphenFrequency的低两位
     */
    @RestrictTo({LIBRARY})
    public int getLayoutMode() {
        // Keeps bits 0 and 1. Example: 5 (0b101) gives 1.
        return params.getHyphenFrequency() & 0b00000011;
    }

    public Line getLine(int index) {
        // An index outside 0 to getLineCount() - 1 throws IndexOutOfBoundsException from the list.
        return lines.get(index);
    }

    public int getLineCount() {
        return lines.size();
    }

    public float getTargetWidth() {
        return params.getTargetWidth();
    }

    @Override
    public String toString() {
        if (this.lines.isEmpty()) {
            // An empty paragraph prints as an empty string. Otherwise every line, the last one
            // included, ends with a newline.
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Line line : lines) {
            builder.append(line.toString()).append("\n");
        }
        return builder.toString();
    }

    public Insets getInsets() {
        return insets;
    }

    /**
     * Copies the stored insets into the caller's object; when none are stored, the argument is
     * left unchanged.
     */
    @RestrictTo({LIBRARY})
    public void applyInsets(Insets insets) {
        if (this.insets == null) {
            return;
        }
        insets.set(this.insets);
    }

    @RestrictTo({LIBRARY})
    public int getBottomInset() {
        Insets insets = getInsets();
        // Each inset getter returns 0 when no insets are stored, so callers need no null check.
        return insets == null ? 0 : insets.bottom;
    }

    @RestrictTo({LIBRARY})
    public int getLeftInset() {
        Insets insets = getInsets();
        return insets == null ? 0 : insets.left;
    }

    @RestrictTo({LIBRARY})
    public int getRightInset() {
        Insets insets = getInsets();
        return insets == null ? 0 : insets.right;
    }

    @RestrictTo({LIBRARY})
    public int getTopInset() {
        Insets insets = getInsets();
        return insets == null ? 0 : insets.top;
    }

    /**
     * 行的基本参数
     */
    @RestrictTo({LIBRARY})
    public static class LineParams {

        // Null until a style is applied or copied; reset clears it again.
        private BreakStrategy breakStrategy;
        private float targetWidth;
        // The default is 1 for a new instance, but reset() sets it to 0, so pooled paragraphs
        // start with no flags.
        private int flags = 1;
        private int hyphenFrequency;
        private RenderOption style;
        // Per-value bits read by applyStyle. This object is never replaced, only copied into and
        // cleared.
        private final OverrideFlags overrides = new OverrideFlags();

        public void addFlags(int flag) {
            // Flags combine bitwise. Starting from flags 1, addFlags(4) gives 5, after which
            // hasFlag(4) and hasFlag(1) are both true.
            this.flags |= flag;
        }

        public boolean hasFlag(int flag) {
            return (flags & flag) != 0;
        }

        public void clearFlags() {
            // Drops every flag at once. Unlike reset, it leaves the width, strategy and style as
            // they are.
            flags = 0;
        }

        // An override bit in slot 0, 1 or 2 keeps the matching value (width, strategy or hyphen
        // frequency) from being replaced by the style.
        public void applyStyle(RenderOption style) {
            if (!overrides.contains(0)) {
                this.targetWidth = style.getTargetWidth();
            }
            if (!overrides.contains(1)) {
                this.breakStrategy = style.getBreakStrategy();
            }
            if (!overrides.contains(2)) {
                this.hyphenFrequency = style.getHyphenFrequency();
            }
            // The style reference is stored even when every value is overridden, so differsFrom
            // compares against the last style applied.
            this.style = style;
        }

        public void copyFrom(LineParams other) {
            // The render option is shared by reference, while the overrides are copied into this
            // object's own set.
            this.style = other.style;
            this.targetWidth = other.targetWidth;
            this.flags = other.flags;
            this.breakStrategy = other.breakStrategy;
            this.hyphenFrequency = other.hyphenFrequency;
            this.overrides.copyFrom(other.overrides);
        }

        public BreakStrategy getBreakStrategy() {
            return breakStrategy;
        }

        public float getTargetWidth() {
            return targetWidth;
        }

        public int getHyphenFrequency() {
            return hyphenFrequency;
        }

        // A null stored style always counts as different, which forces the first style to be
        // applied.
        public boolean differsFrom(RenderOption style) {
            if (this.style == null) {
                return true;
            }
            // Compares with equals, so an equal but distinct render option does not count as a
            // change.
            return !this.style.equals(style);
        }

        // Unlike a fresh instance, targetWidth is -1 and hyphenFrequency is 5; the style reference
        // is cleared.
        void reset() {
            this.style = null;
            this.targetWidth = -1;
            this.breakStrategy = null;
            this.flags = 0;
            this.hyphenFrequency = 5;
            this.overrides.clear();
        }
    }
}
