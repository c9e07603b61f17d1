/*
 * Base for decorations drawn over a text span; each subclass sets up the paint itself and draws
 * with the canvas from the cursors' positions.
 */
package textrender;

import androidx.annotation.AnyThread;

import com.solvilix.lib.texas.renderer.RendererContext;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import util.LayoutCursor;

/**
 * 输入： - canvas, paint, start, end, 装饰开始和结束的位置，可以用来计算图形坐标
 * <p>
 * 输出：绘制
 */
public abstract class Decoration {
    @AnyThread
    public abstract void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, RendererContext callback);
}
