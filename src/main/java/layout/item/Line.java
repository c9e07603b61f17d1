/*
 * Line is a pooled container for the measurables placed on one line of text, together with its
 * height, width, adjustment ratio, depth and bounds. LineBuilder collects elements through
 * addElement, filtering out the shared break constants and noting the terminal glue. build then
 * drops trailing glue, attaches a remembered forced penalty to a trailing break marker, folds
 * mergeable adjacent markers into the line and computes its metrics. Lines and builders come from
 * static object pools, and reset clears an instance and releases it back to its pool.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.utils.TexasUtils;

import config.FeatureFlags;
import util.LayoutCursor;
import util.ObjectPool;
import util.Recyclable;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示文本的一行，可以由{@link ParagraphLayout#addLine(Line)}添加到{@link ParagraphLayout#lines}。
 * 此类是内容的容器。可以通过{@link #getItem(int)}获取这一行所有的{@link Measurable}
 * 内容。
 * <p>
 * 此类的使用者应该使用{@link #obtain()}获取Line实例，使用{@link #recycle()}回收Line实例。
 * 在不再需要此对象时回收此对象。
 */
public class Line extends Recyclable {

    /**
     * Line pool size is read from the feature-flag config once, at class load; builders use a
     * fixed pool of four.
     */
    private static final ObjectPool<Line> pool = new ObjectPool<>(FeatureFlags.getConfig().getLinePoolSize());
    private static final ObjectPool<LineBuilder> builderPool = new ObjectPool<>(4);

    private final LayoutCursor bounds;
    private final List<Measurable> items;
    private float height;
    private float width;
    private float ratio;
    private float depth;

    /**
     * Item list capacity comes from config. resetState leaves height and ratio at -1 until a
     * setter or a builder assigns them.
     */
    private Line() {
        FeatureFlags.Config config = FeatureFlags.getConfig();
        items = new ArrayList<>(config.getLineItemCapacity());
        this.bounds = new LayoutCursor();
        resetState();
    }

    private void resetState() {
        items.clear();
        height = -1;
        ratio = -1;
        depth = 0;
        bounds.clear();
    }

    @RestrictTo({LIBRARY})
    public static Line obtain() {
        // A pooled line is reset again and has prepare called on it; a new one relies on the reset
        // its constructor already did.
        Line line = pool.acquire();
        if (line == null) {
            return new Line();
        }
        line.resetState();
        line.prepare();
        return line;
    }

    @RestrictTo({LIBRARY})
    public static void clearPool() {
        pool.clear();
    }

    /**
     * 寻找此行内第一个非文字组件
     */
    private int findFirstNonText() {
        // Returns the index of the first element that is not a LayoutItem, or the size when every
        // element is one.
        for (int i = 0; i < items.size(); i++) {
            final Measurable p = items.get(i);
            if (!(p instanceof LayoutItem)) {
                return i;
            }
        }
        return items.size();
    }

    public float getWidth() {
        return width;
    }

    @RestrictTo({LIBRARY})
    public float getRatio() {
        return ratio;
    }

    @RestrictTo({LIBRARY})
    public int indexOfItem(Measurable item) {
        return items.indexOf(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @RestrictTo({LIBRARY})
    public void setBounds(LayoutCursor bounds) {
        TexasUtils.copy(this.bounds, bounds);
    }

    @RestrictTo({LIBRARY})
    public void setHeight(float height) {
        this.height = height;
    }

    @RestrictTo({LIBRARY})
    public void setWidth(float width) {
        this.width = width;
    }

    @RestrictTo({LIBRARY})
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 将{@link Line#items}中全部非{@link LayoutItem}的元素删除
     */
    @RestrictTo({LIBRARY})
    public void trimTrailingGlue() {
        // Compacts the list in place: i is the write slot, j the read cursor, and each LayoutItem
        // after the first non-item moves down to i. Example: [A, G, B, G, C] gives start 1, writes
        // B to slot 1 and C to slot 2 (i ends at 3), then removes two elements to leave [A, B, C].
        // If there is no non-item, removeCount is 0.
        int start = findFirstNonText();
        // 从第一个非文字组件开始遍历
        int i = start, j = start + 1;
        while (j < this.items.size()) {
            Measurable p = this.items.get(j);
            // 如果是文字组件，放置到当前写入位置
            if (p instanceof LayoutItem) {
                this.items.set(i, p);
                ++i;
            }
            ++j;
        }
        final int removeCount = this.items.size() - i;
        for (int k = 0; k < removeCount; k++) {
            // Removing the last element each time avoids shifting the rest of the ArrayList.
            int deepEnd = this.items.size() - 1;
            this.items.remove(deepEnd);
        }
    }

    @Override
    protected void reset() {
        // Clears all state, then returns this line to the shared pool.
        resetState();
        pool.release(this);
    }

    @RestrictTo({LIBRARY})
    public void addItem(Measurable item) {
        items.add(item);
    }

    public float getDepth() {
        return depth;
    }

    public LayoutCursor getBounds() {
        return bounds;
    }

    /**
     * 这一行的字符串表示，由此行内全部{@link LayoutItem}拼接而成。
     * 当元素{@link LayoutItem#startPadding}与{@link LayoutItem#endPadding}
     * 的end不相等时，其后会有一个空格。
     */
    @Override
    public String toString() {
        // An empty line, or one whose bounds are empty, prints as an empty string.
        if (this.items.size() == 0 || bounds.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            Measurable item = items.get(i);
            if (item instanceof LayoutItem) {
                LayoutItem layoutItem = (LayoutItem) item;
                builder.append(layoutItem);
                if (Float.compare(layoutItem.getStartPadding().end, layoutItem.getEndPadding().end) != 0) {
                    builder.append(" ");
                }
            }
        }
        return builder.toString();
    }

    public LayoutItem getTextItem(int index) {
        // The element at index must be a LayoutItem; if it is a Glue, the cast throws
        // ClassCastException.
        return (LayoutItem) getItem(index);
    }

    public int getLength() {
        // Counts every element, glue included, not only text items.
        return getItemCount();
    }

    @RestrictTo({LIBRARY})
    public Measurable getItem(int index) {
        return items.get(index);
    }

    @RestrictTo({LIBRARY})
    public int getItemCount() {
        return items.size();
    }

    @RestrictTo({LIBRARY})
    public String getRatioText() {
        return String.valueOf(getRatio());
    }

    public float getHeight() {
        return height;
    }

    @RestrictTo({LIBRARY})
    public static class LineBuilder extends Recyclable {

        // Holds what addElement has accepted before build: only LayoutItems and glue other than
        // TERMINAL_GLUE.
        private final List<Measurable> pending;
        private Line line;
        // Set when TERMINAL_GLUE arrives; build then turns a positive ratio into 0, so the line is
        // not stretched.
        private boolean terminated;
        // The most recent LayoutItem or forced Penalty; attachBreakToSymbol reads it.
        private Measurable lastItem;

        private LineBuilder() {
            pending = new ArrayList<>(128);
        }

        /**
         * 若最后记录的元素是{@link Penalty}，将其附加到末尾符号的副本上，
         * 并用副本替换末尾符号。
         */
        private static void attachBreakToSymbol(List<Measurable> quickAccess, Measurable last) {
            // Does nothing unless the last recorded element was a forced Penalty and the last
            // pending element is a BreakMarker. In that case the penalty is attached to the object
            // returned by BreakMarker.copyOf, which then takes the marker's place in the list.
            // build calls this only when the list is non-empty.
            if (!(last instanceof Penalty)) {
                return;
            }
            int index = quickAccess.size() - 1;
            Measurable item = quickAccess.get(index);
            if (item instanceof BreakMarker) {
                BreakMarker newItem = BreakMarker.copyOf((BreakMarker) item);
                newItem.attachPenalty((Penalty) last);
                quickAccess.set(index, newItem);
            }
        }

        /**
         * 计算行高、行比例等参数
         */
        private static void computeMetrics(Line line, BreakStrategy strategy, int target) {
            // 所有文字的总宽度
            float textW = 0;
            // 所有Glue的总宽度
            float glueW = 0;
            // 最大高度
            float textH = 0;
            // 收缩
            float shrink = 0;
            // 伸展
            float stretch = 0;
            // 总宽度
            float totalW;
            // 偏移
            float diff;
            float ratio = 0;
            float d = 0;
            // Sums item widths and the width, shrink and stretch of all glue, and keeps the
            // tallest item's height. Elements that are neither LayoutItem nor Glue are skipped.
            for (int i = 0; i < line.getItemCount(); ++i) {
                Measurable item = line.getItem(i);
                if (item instanceof LayoutItem) {
                    LayoutItem layoutItem = (LayoutItem) item;
                    textW += layoutItem.getWidth();
                    if (textH < layoutItem.getHeight()) {
                        textH = layoutItem.getHeight();
                    }
                    if (layoutItem instanceof BreakMarker) {
                        BreakMarker symbol = (BreakMarker) layoutItem;
                        // line.depth starts at 0 from resetState, so it ends as the deepest
                        // BreakMarker depth and never below 0.
                        d = Math.max(symbol.getDepth(), line.depth);
                        line.depth = d;
                    }
                } else if (item instanceof Glue) {
                    Glue g = (Glue) item;
                    glueW += g.getWidth();
                    shrink += g.getShrink();
                    stretch += g.getStretch();
                }
            }
            totalW = glueW + textW;
            line.setHeight(textH);
            // SIMPLE keeps the natural width and sets no adjustment ratio.
            if (strategy == BreakStrategy.SIMPLE) {
                line.setWidth(totalW);
                line.setRatio(0);
                return;
            }
            line.setWidth(target);
            // For other strategies the ratio is the gap to the target divided by total shrink or
            // total stretch, and it is negative when shrinking. Example: target 100, natural 110
            // and shrink 20 give -0.5; natural 90 and stretch 40 give 0.25. If there is no shrink
            // or stretch to use, the ratio stays 0.
            if (totalW != target) {
                if (totalW > target) {
                    diff = target - totalW;
                    if (shrink != 0) {
                        ratio = diff / shrink;
                    }
                } else {
                    diff = target - totalW;
                    if (stretch != 0) {
                        ratio = diff / stretch;
                    }
                }
            }
            line.setRatio(ratio);
        }

        /**
         * 在{@link Line}中添加全部元素，并且将符合合并条件的相邻符号合并为一个对象。
         */
        private static void groupSymbols(Line line, List<Measurable> quickAccess) {
            // Adds pending to the line in order, but folds a run of adjacent BreakMarkers that can
            // merge into one copy of the first. Example: [T, M1, M2, M3, G], where all markers
            // merge, becomes [T, M1+M2+M3, G].
            final int length = quickAccess.size();
            if (length == 0) {
                return;
            }
            int i = 0;
            while (i < length) {
                int next = i + 1;
                Measurable p = quickAccess.get(i);
                if (!(p instanceof BreakMarker)) {
                    // 不是符号，直接添加
                    line.addItem(p);
                } else {
                    if (next >= length) {
                        // 符号在行尾，直接添加
                        line.addItem(p);
                        return;
                    }
                    Measurable p2 = quickAccess.get(next);
                    if (!(p2 instanceof BreakMarker)) {
                        // 第一个是符号，第二个不是，直接添加
                        line.addItem(p);
                    } else {
                        BreakMarker s1 = (BreakMarker) p;
                        BreakMarker s2 = (BreakMarker) p2;
                        // canMerge is called on the later marker, with the earlier marker as the
                        // argument.
                        if (!s2.canMerge(s1)) {
                            // 两个相邻的符号不可以合并
                            line.addItem(p);
                        } else {
                            // 复制一个副本用于合并
                            BreakMarker copy = BreakMarker.copyOf(s1);
                            if (copy.merge(s2)) {
                                line.addItem(copy);
                                // 两个符号已被合并，继续合并第三个及以后的符号
                                i += 2;
                                // The run stops at a non-marker, an unmergeable marker or a failed
                                // merge; i is left pointing at that element, so continue passes it
                                // to the outer loop instead of skipping it.
                                for (; i < length; i++) {
                                    Measurable p3 = quickAccess.get(i);
                                    if (!(p3 instanceof BreakMarker)) {
                                        break;
                                    }
                                    BreakMarker s3 = (BreakMarker) p3;
                                    // Each later marker is checked against s1, the untouched
                                    // original, not against the growing copy.
                                    if (!s3.canMerge(s1) || !copy.merge(s3)) {
                                        break;
                                    }
                                }
                                continue;
                            }
                            // 添加首个符号
                            line.addItem(s1);
                            copy.recycle();
                        }
                    }
                }
                i = next;
            }
        }

        /**
         * 从对象池获得一个LineBuilder实例
         *
         * @return LineBuilder实例
         */
        public static LineBuilder obtain() {
            LineBuilder builder = builderPool.acquire();
            if (builder == null) {
                builder = new LineBuilder();
            }
            builder.prepare();
            // Each builder gets its own Line, and build returns that same object; reset only drops
            // the builder's reference and does not recycle the line.
            builder.line = Line.obtain();
            return builder;
        }

        /**
         * 行尾的{@link Glue}应当被删除。
         */
        private static void removeTrailingGlue(List<Measurable> pending) {
            // Walks backward and stops at the first non-Glue; SymbolGlue counts as Glue here, and
            // a list made only of glue becomes empty.
            int index = pending.size() - 1;
            while (index >= 0) {
                Measurable item = pending.get(index);
                if (!(item instanceof Glue)) {
                    return;
                }
                pending.remove(index);
                --index;
            }
        }

        @Override
        protected void reset() {
            this.line = null;
            this.lastItem = null;
            this.terminated = false;
            this.pending.clear();
            // State is cleared before release, so an acquired builder starts empty.
            builderPool.release(this);
        }

        /**
         * 添加一个元素，这个元素可能是断点、元素等。
         */
        public void addElement(Measurable element) {
            // The shared constants are matched by identity and never stored. Penalty.ADVICE_BREAK
            // is the Glue.ADVICE_BREAK instance, so it is caught here before the Glue branch.
            if (element == Penalty.FORBIDDEN_BREAK) {
                return;
            }
            if (element == Penalty.ADVICE_BREAK) {
                return;
            }
            if (element == Penalty.FORCE_BREAK) {
                return;
            }
            if (element == Glue.TERMINAL_GLUE) {
                terminated = true;
                return;
            }
            if (element instanceof LayoutItem) {
                lastItem = element;
                pending.add(element);
            } else if (element instanceof Penalty) {
                // Optional penalties are dropped; a forced one is only remembered in lastItem and
                // never added to pending.
                if (((Penalty) element).isForced()) {
                    lastItem = element;
                }
            } else if (element instanceof Glue) {
                pending.add(element);
            } else {
                throw new IllegalStateException("unknown element");
            }
        }

        public Line build(BreakStrategy strategy, int mTarget) {
            // Trailing glue goes first so that attachBreakToSymbol sees the real last element, and
            // grouping comes before metrics so the sums cover merged markers. With nothing
            // pending, the line is returned empty, with height and ratio still -1.
            removeTrailingGlue(pending);
            if (pending.isEmpty()) {
                return this.line;
            }
            attachBreakToSymbol(pending, lastItem);

            groupSymbols(line, pending);
            computeMetrics(line, strategy, mTarget);
            // A terminated line keeps a negative (shrinking) ratio, but a positive one is set to
            // 0.
            if (terminated && line.ratio > 0) {
                line.ratio = 0;
            }
            return this.line;
        }
    }
}
