/*
 * Rescales an activity's views after its screen width changes. attach() snapshots the display
 * metrics. Each apply() compares the current width in dp with the snapshot and picks a text factor
 * and a box factor in computeScale. It then walks the decor view and the activity's dialogs,
 * scaling text sizes, sizes, margins and padding in pixels. After each pass the snapshot is
 * retaken, so the next apply() scales relative to this one, and after detach() apply() does
 * nothing.
 */
package ui.scale;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.DialogManager;
import util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 按当前屏幕宽度与绑定时屏幕宽度的比例，缩放界面中视图的尺寸、边距、内边距和文字大小
 */
public class ScreenScaler {

  private static final Map<Class<? extends View>, ViewScaler> defaultAdapters = new HashMap<>();

  private Activity activity;
  /**
   * Copy of the display metrics taken at attach or after the last pass; its widthPixels is the
   * baseline width.
   */
  private DisplayMetrics displayMetrics;

  /**
   * Factor for text sizes only. heightScale is the factor for widths, heights, margins and
   * padding.
   */
  private double widthScale;
  private double heightScale;
  /**
   * Current width in dp divided by the baseline width in dp; below 1 means the screen got
   * narrower.
   */
  private double scaleRatio;
  /**
   * Holds the baseline width in dp, while screenHeightDp holds the current width in dp, as apply()
   * sets them.
   */
  private double screenWidthDp;
  private double screenHeightDp;
  /**
   * Matched on the exact class, so subclasses of Toolbar are not skipped.
   */
  private final List<Class<? extends View>> ignoredViewClasses = new LinkedList<>();
  private final Map<Class<? extends View>, ViewScaler> viewAdapters = new HashMap<>();
  private final Map<Class<? extends View>, ViewScaler> textAdapters = new HashMap<>();
  private final List<Dialog> dialogs = new ArrayList<>();

  /**
   * Returning true marks the view as handled, and scaleViews then skips the default size, margin
   * and padding scaling for it.
   */
  public interface ViewScaler<T extends View> {
    boolean scale(T view);
  }

  public ScreenScaler() {
    this.ignoredViewClasses.add(Toolbar.class);
    // Text size is multiplied by widthScale in pixels, e.g. 28px at 1.2 becomes 33.6px. Returning
    // false lets the box scaling run too.
    this.viewAdapters.put(TextView.class, new ViewScaler<TextView>() {
      @Override
      public boolean scale(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (view.getTextSize() * widthScale));
        return false;
      }
    });
    this.viewAdapters.put(RecyclerView.class, new ViewScaler<RecyclerView>() {
      @Override
      public boolean scale(RecyclerView view) {
        // Setting the same adapter again makes the list drop and rebind its item views.
        refreshAdapter(view);
        return false;
      }
    });
  }

  /**
   * 收集所有后代节点，跳过忽略的视图类型及其子树
   */
  private List<View> collectViews(View root) {
    // Depth-first, pre-order. The root itself is not in the list, and an ignored view's children
    // are not visited.
    List<View> viewList = new ArrayList<>();
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View subView = ((ViewGroup) root).getChildAt(i);
        if (this.ignoredViewClasses.contains(subView.getClass())) {
          continue;
        }
        viewList.add(subView);
        viewList.addAll(collectViews(subView));
      }
    }
    return viewList;
  }

  /**
   * 根据缩放比例和两次屏幕宽度 dp 选择文字和尺寸的缩放系数
   */
  private void computeScale() {
    // Example: a baseline of 800dp and a current width of 600dp give a ratio of 0.75. The first
    // branch then takes the 720-and-above row with current width 540 or more, yielding widthScale
    // 0.923 and heightScale 0.929.
    if (scaleRatio < 1) {
      if (this.screenWidthDp >= 720) {
        if (this.screenHeightDp >= 720) {
          widthScale = 1;
          heightScale = 1;
        } else if (this.screenHeightDp >= 540) {
          widthScale = 0.923076923076923;
          heightScale = 0.9285714285714287;
        } else {
          widthScale = 0.7692307692307692;
          heightScale = 0.7142857142857143;
        }
      } else if (this.screenWidthDp >= 540) {
        if (this.screenHeightDp >= 540) {
          widthScale = 1;
          heightScale = 1;
        } else {
          widthScale = 0.8333333333333334;
          heightScale = 0.7692307692307692;
        }
      } else {
        widthScale = 1;
        heightScale = 1;
      }
    } else {
      if (this.screenWidthDp >= 720) {
        widthScale = 1;
        heightScale = 1;
      } else if (this.screenWidthDp >= 540) {
        if (this.screenHeightDp >= 720) {
          widthScale = 1.0833333333333335;
          heightScale = 1.0769230769230769;
        } else {
          widthScale = 1;
          heightScale = 1;
        }
      } else {
        if (this.screenHeightDp >= 720) {
          widthScale = 1.3;
          heightScale = 1.4;
        } else if (this.screenHeightDp >= 540) {
          widthScale = 1.2;
          heightScale = 1.3;
        } else {
          widthScale = 1;
          heightScale = 1;
        }
      }
    }
  }

  private void scaleMargins(View view) {
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
      // Margins use heightScale with rounding, e.g. 15px at 0.7692307692307692 becomes 12px.
      mlp.setMargins(
        (int) Math.round(mlp.leftMargin * this.heightScale),
        (int) Math.round(mlp.topMargin * this.heightScale),
        (int) Math.round(mlp.rightMargin * this.heightScale),
        (int) Math.round(mlp.bottomMargin * this.heightScale)
      );
    }
  }

  private void scalePadding(View view) {
    view.setPadding(
      (int) Math.round(view.getPaddingLeft() * this.heightScale),
      (int) Math.round(view.getPaddingTop() * this.heightScale),
      (int) Math.round(view.getPaddingRight() * this.heightScale),
      (int) Math.round(view.getPaddingBottom() * this.heightScale)
    );
  }

  private void refreshAdapter(RecyclerView recyclerView) {
    recyclerView.setAdapter(recyclerView.getAdapter());
  }

  /**
   * Adapters are tried in order. textAdapters and defaultAdapters match on the exact class and
   * stop at the first match. Then every viewAdapters entry whose key is the view's class or a
   * superclass runs, and the last result decides. A true result skips the default scaling; each
   * view gets requestLayout either way.
   */
  private void scaleViews(List<View> viewList) {
    for (View view : viewList) {
      boolean modified = false;

      for (Map.Entry<Class<? extends View>, ViewScaler> entry : this.textAdapters.entrySet()) {
        Class<? extends View> clazz = entry.getKey();
        if (view.getClass().equals(clazz)) {
          modified = entry.getValue().scale(view);
          break;
        }
      }

      if (modified) {
        view.requestLayout();
        continue;
      }

      for (Map.Entry<Class<? extends View>, ViewScaler> entry : defaultAdapters.entrySet()) {
        Class<? extends View> clazz = entry.getKey();
        if (view.getClass().equals(clazz)) {
          modified = entry.getValue().scale(view);
          break;
        }
      }

      if (modified) {
        view.requestLayout();
        continue;
      }

      for (Map.Entry<Class<? extends View>, ViewScaler> entry : this.viewAdapters.entrySet()) {
        Class<? extends View> clazz = entry.getKey();
        if (clazz.isAssignableFrom(view.getClass())) {
          modified = entry.getValue().scale(view);
        }
      }

      if (modified) {
        view.requestLayout();
        continue;
      }

      scaleSize(view);
      scaleMargins(view);
      scalePadding(view);
      view.requestLayout();
    }
  }

  private void scaleSize(View view) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

    int width = layoutParams.width;
    // WRAP_CONTENT and MATCH_PARENT are negative marker values and stay as they are. Fixed values
    // scale, e.g. 100px at 1.0769230769230769 becomes 108px.
    if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
      layoutParams.width = (int) Math.round(width * this.heightScale);
    }

    int height = layoutParams.height;
    if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
      layoutParams.height = (int) Math.round(height * this.heightScale);
    }
  }

  /**
   * bind activity to scale component
   */
  public void attach(Activity activity) {
    this.activity = activity;
    this.displayMetrics = new DisplayMetrics();
    // Copied with setTo, not kept by reference, so the baseline does not follow the resources'
    // live metrics object.
    this.displayMetrics.setTo(activity.getResources().getDisplayMetrics());
  }

  public void apply() {
    // There is nothing to scale before attach() or after detach().
    if (this.activity == null) {
      return;
    }
    this.screenHeightDp = DensityUtils.pxToDp(this.activity, this.activity.getResources().getDisplayMetrics().widthPixels);
    this.screenWidthDp = DensityUtils.pxToDp(this.activity, this.displayMetrics.widthPixels);

    // The width matches the baseline, so nothing changes and the snapshot is not retaken.
    if ((this.scaleRatio = this.screenHeightDp / this.screenWidthDp) == 1) {
      return;
    }

    computeScale();

    // collect target views
    List<View> viewList = collectViews(activity.getWindow().getDecorView());

    // collect dialogs
    for (Dialog dialog : DialogManager.getInstance().getDialogs()) {
      // Only dialogs owned by this activity that have a window are scaled.
      if (dialog.getWindow() != null && dialog.getOwnerActivity() == this.activity) {
        viewList.addAll(collectViews(dialog.getWindow().getDecorView()));
      }
    }

    for (Dialog dialog : this.dialogs) {
      if (dialog.getWindow() != null && dialog.getOwnerActivity() == this.activity) {
        viewList.addAll(collectViews(dialog.getWindow().getDecorView()));
      }
    }

    // scale views
    scaleViews(viewList);

    // Retaking the snapshot makes a repeat apply() with no width change do nothing, and bases the
    // next change on the current width.
    this.displayMetrics = new DisplayMetrics();
    this.displayMetrics.setTo(activity.getResources().getDisplayMetrics());
  }

  public void detach() {
    this.activity = null;
    // textAdapters is cleared along with the activity, while the viewAdapters and ignored classes
    // set in the constructor stay.
    this.textAdapters.clear();
  }

}
