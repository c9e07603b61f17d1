/*
 * Paint styles for text elements: each subclass changes the paint in apply, and four presets cover
 * no change, emphasis, a subscript baseline shift, and both together. Every instance, presets
 * included, takes a distinct id from one shared atomic counter when it is constructed.
 */
package textrender;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import draw.BasePracticeFragment;

/**
 * 元素的绘制风格。
 *
 */
public abstract class ElementStyle {
    /**
     * Starts at Integer.MIN_VALUE and is incremented before use, so NONE, created first, gets
     * MIN_VALUE + 1 and EMPHASIZED gets MIN_VALUE + 2; the atomic increment keeps ids distinct
     * across threads.
     */
    private static final AtomicInteger counter = new AtomicInteger(Integer.MIN_VALUE);

    /**
     * 预置风格 NONE
     */
    public static final ElementStyle NONE = new ElementStyle() {
        // Leaves the paint exactly as passed in.
        @Override
        public void apply(@NonNull BasePracticeFragment paint, @Nullable Object callback) {
        }
    };

    /**
     * 预置风格 EMPHASIZED（标记）
     */
    public static final ElementStyle EMPHASIZED = new ElementStyle() {
        @Override
        public void apply(@NonNull BasePracticeFragment paint, @Nullable Object callback) {
            paint.setEmphasized(true);
        }
    };

    /**
     * 预置风格 SUBSCRIPT（下标）
     */
    public static final ElementStyle SUBSCRIPT = new ElementStyle() {
        @Override
        public void apply(@NonNull BasePracticeFragment paint, @Nullable Object callback) {
            paint.setBaselineShift(-0.25f);
        }
    };

    /**
     * 预置风格 EMPHASIZED_SUBSCRIPT（标记+下标）
     */
    public static final ElementStyle EMPHASIZED_SUBSCRIPT = new ElementStyle() {
        @Override
        public void apply(@NonNull BasePracticeFragment paint, @Nullable Object callback) {
            paint.setEmphasized(true);
            // Makes the same two calls as the EMPHASIZED and SUBSCRIPT presets, in one style.
            paint.setBaselineShift(-0.25f);
        }
    };

    private final int styleId;

    public ElementStyle() {
        styleId = counter.incrementAndGet();
    }

    /**
     * 应用。
     *
     * @param paint    画笔，用于设置属性
     * @param callback 回调
     */
    @AnyThread
    public abstract void apply(@NonNull BasePracticeFragment paint, @Nullable Object callback);
}
