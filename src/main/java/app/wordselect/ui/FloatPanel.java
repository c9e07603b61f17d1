/*
 * Base for a floating panel over an activity that moves between collapsed, expanded and dismissed
 * states, each tied to one data item. show creates a FloatWindowImpl lazily on first use, stores
 * the data and sets the window's attribute; inflateCollapsed, inflateExpanded and dispatchState
 * are public final entry points that forward to the subclass hooks. Data is set only in show and
 * never cleared, so after one show every state change stays allowed.
 */
package app.wordselect.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.ws.window.WindowAttribute;

import app.wordselect.window.FloatWindow;
import app.wordselect.window.FloatWindowImpl;

public abstract class FloatPanel<T> {

  private final Activity activity;
  private StateListener listener;
  private Drawable background;
  private FloatWindow window;
  private T data;

  public FloatPanel(Activity activity) {
    this.activity = activity;
  }

  private boolean hasWindow() {
    return window != null;
  }

  private void createWindow() {
    window = new FloatWindowImpl(activity, this);
    // A background set before the window existed was only stored, so it is applied here once the
    // window is created.
    if (background != null) {
      setBackground(background);
    }
  }

  protected final void applyAttribute(WindowAttribute attribute) {
    if (attribute == WindowAttribute.DISMISS) {
      dismiss();
      return;
    }

    // DISMISS is always accepted; any other state throws until show has stored data at least once.
    if (data == null) {
      throw new IllegalStateException("dialog has not showed");
    }

    if (hasWindow()) {
      window.setAttribute(attribute);
    }
  }

  protected final void setBackground(Drawable background) {
    this.background = background;
    if (hasWindow()) {
      window.setBackgroundDrawable(background);
    }
  }

  protected abstract View onCreateCollapsedView(LayoutInflater inflater, ViewGroup root);

  protected abstract View onCreateExpandedView(LayoutInflater inflater, ViewGroup root);

  protected abstract void onAttributeChanged(@NonNull WindowAttribute attr, @NonNull T data);

  protected abstract void onDismiss();

  public void showCollapsed(@NonNull T data) {
    show(data, false);
  }

  public void show(@NonNull T data, boolean expanded) {
    if (data == null) {
      throw new IllegalArgumentException("data can not be null");
    }
    // One window is reused across shows, so showing again after dismiss just sets a new state on
    // it.
    if (!hasWindow()) createWindow();
    this.data = data;
    window.setAttribute(expanded ? WindowAttribute.EXPAND : WindowAttribute.COLLAPSE);
  }

  public boolean isShowing() {
    return hasWindow() && window.getAttribute() != WindowAttribute.DISMISS;
  }

  public boolean isExpanded() {
    return hasWindow() && window.getAttribute() == WindowAttribute.EXPAND;
  }

  public Context getContext() {
    return activity;
  }

  public void dismiss() {
    // Nothing happens if the panel never showed or is already dismissed, so no window is created
    // here.
    if (isShowing()) window.setAttribute(WindowAttribute.DISMISS);
  }

  public void setDismissListener(@Nullable StateListener listener) {
    this.listener = listener;
  }

  public final View inflateCollapsed(LayoutInflater inflater, ViewGroup root) {
    return onCreateCollapsedView(inflater, root);
  }

  public final View inflateExpanded(LayoutInflater inflater, ViewGroup root) {
    return onCreateExpandedView(inflater, root);
  }

  public final void dispatchState(WindowAttribute attribute) {
    // Dismissal is reported even without data; other states are dropped until show has stored
    // data, and the listener hears of each change before the subclass hook runs.
    if (attribute == WindowAttribute.DISMISS) {
      if (listener != null) listener.onPanelDismissed(this);
      onDismiss();
      return;
    }

    if (data == null) return;

    if (listener != null) listener.onPanelStateChanged(this, attribute);
    onAttributeChanged(attribute, data);
  }

  public interface StateListener {

    void onPanelDismissed(FloatPanel<?> panel);

    void onPanelStateChanged(FloatPanel<?> panel, WindowAttribute attr);
  }
}
