/*
 * Describes one picture in a guide overlay. The constructor fixes the context, anchor view, anchor
 * coordinates, drawable and size, and createView builds an ImageView showing the drawable. Several
 * getters reread constructor values under other roles: getItemId returns anchorY, getGraphStyle
 * returns width, and getPriority maps height through Gravity constants. Offsets can be changed
 * after construction, but padding and gravity cannot.
 */
package ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.solvilix.speak.common.guideview.GuideItem;

public class GuideImageItem implements GuideItem {

    private final Context context;
    private final View anchor;
    private final int anchorX;
    private final int anchorY;
    private final int imageRes;
    private final int height;
    private final int width;

    /**
     * padding and gravity have no setters, so they stay 0.
     */
    private int padding;
    private int gravity;
    private int offsetX;
    private int offsetY;

    /**
     * width and height are stored as given and are also reread by getGraphStyle and getPriority.
     */
    public GuideImageItem(
            Context context, View anchor, int anchorX, int anchorY, @DrawableRes int imageRes, int width, int height) {
        this.context = context;
        this.anchor = anchor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.imageRes = imageRes;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getPadding() {
        return padding;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Each call builds a new ImageView; nothing is cached.
        ImageView view = new ImageView(context);
        view.setImageResource(imageRes);
        return view;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getAnchorY() {
        return anchorY;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /** The view the guide highlights. */
    public View getTargetView() {
        return anchor;
    }

    /** The guide's id, the constructor's anchorY: 0 repeat times, 1 choice, 2 display. */
    public int getItemId() {
        return anchorY;
    }

    /** The highlight's shape, given to the constructor as width. */
    public int getGraphStyle() {
        return width;
    }

    /**
     * Horizontal and vertical padding share the one field.
     */
    public int getHorizontalPadding() {
        return padding;
    }

    public int getVerticalPadding() {
        return padding;
    }

    /** The side of the target the picture stands on, from the gravity given as height. */
    @Override
    public int getPriority() {
        // Matches exact values only. For example, Gravity.TOP maps to ANCHOR_TOP, while a combined
        // value such as Gravity.TOP | Gravity.LEFT matches no case and falls to ANCHOR_OVER.
        switch (height) {
            case android.view.Gravity.TOP:
                return ANCHOR_TOP;
            case android.view.Gravity.BOTTOM:
                return ANCHOR_BOTTOM;
            case android.view.Gravity.LEFT:
                return ANCHOR_LEFT;
            case android.view.Gravity.RIGHT:
                return ANCHOR_RIGHT;
            default:
                return ANCHOR_OVER;
        }
    }

    @Override
    public int getMargin() {
        // Always FIT_CENTER, whatever was passed to the constructor.
        return FIT_CENTER;
    }
}
