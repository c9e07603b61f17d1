/*
 * Draws over a picker RecyclerView: two thin translucent lines, centred on the list's height,
 * spanning its width minus horizontal padding. The lines sit one row height apart.
 */
package picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws two lines around the centre row of a wheel picker, one row high, to mark the selection.
 */
public class PickerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerItemDecoration() {
        paint.setColor(Color.parseColor("#1F000000"));
        paint.setStrokeWidth(2f);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no rows there is no height to measure, so nothing is drawn.
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child's height stands for every row, so rows must be equally tall. Example:
        // parent 300 px and rows 60 px put the lines at 120 and 180.
        View child = parent.getChildAt(0);
        float middle = parent.getHeight() / 2f;
        float half = child.getHeight() / 2f;
        c.drawLine(parent.getPaddingLeft(), middle - half, parent.getWidth() - parent.getPaddingRight(), middle - half, paint);
        c.drawLine(parent.getPaddingLeft(), middle + half, parent.getWidth() - parent.getPaddingRight(), middle + half, paint);
    }
}
