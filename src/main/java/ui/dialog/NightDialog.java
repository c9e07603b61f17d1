/*
 * A Dialog that wraps every content view in a frame holding the content and a cover view on top.
 * The cover is shown when NightModeUtils reports night mode at the moment the content is set. Both
 * constructors inflate the layout and pass it through setContentView, and the int overload does
 * the same, so all content gets wrapped. show and dismiss register and unregister the dialog with
 * DialogManager. show also sets the owner activity when the constructor's context is an Activity.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import res.Ids;
import res.Layouts;
import res.Styles;

import com.solvilix.biz.common.utils.NightModeUtils;

public class NightDialog extends Dialog {

  /**
   * Kept from the constructor for show's owner-activity check.
   */
  private Context context;
  /**
   * Replaced on each setContentView call and null until content is set, so setCoverVisible needs
   * content first.
   */
  private View coverView;

  public NightDialog(@NonNull Context context, @LayoutRes int layoutId) {
    super(context, Styles.SolvilixBase_Dialog_NoTitle);
    // Inflated with a null parent, so the root's layout params from the XML are not applied.
    View contentView = getLayoutInflater().inflate(layoutId, null, false);
    initContent(context, contentView);
  }

  public NightDialog(@NonNull Context context, @StyleRes int themeResId, @LayoutRes int layoutId) {
    super(context, themeResId);
    View contentView = getLayoutInflater().inflate(layoutId, null, false);
    initContent(context, contentView);
  }

  private void initContent(Context context, View contentView) {
    this.context = context;
    // A null view leaves the dialog with no content and no cover.
    if (contentView != null) {
      setContentView(contentView);
    }
  }

  public void setCoverVisible(boolean visible) {
    if (visible) {
      coverView.setVisibility(View.VISIBLE);
    } else {
      coverView.setVisibility(View.GONE);
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Removing a dialog that was never shown leaves the list unchanged.
    DialogManager.getInstance().unregister(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    setContentView(getLayoutInflater().inflate(layoutResID, null, false));
  }

  @Override
  public void show() {
    super.show();
    // Registered only after the base show returns.
    DialogManager.getInstance().register(this);
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  @Override
  public void setContentView(@NonNull View view) {
    View wrapView = getLayoutInflater().inflate(Layouts.biz_wg_dialog_night_wrapper, null, false);
    FrameLayout content =
        wrapView.findViewById(Ids.dialog_wrapper_root);
    content.addView(view);
    coverView = getLayoutInflater().inflate(Layouts.biz_wg_view_dialog_night_cover, null, false);
    // Added after the content, so FrameLayout draws it above the content.
    content.addView(coverView);
    // Night mode is read only once, here; later changes need setCoverVisible.
    if (!NightModeUtils.isNightModeActive()) {
      coverView.setVisibility(View.GONE);
    } else {
      coverView.setVisibility(View.VISIBLE);
    }
    super.setContentView(wrapView);
  }
}
