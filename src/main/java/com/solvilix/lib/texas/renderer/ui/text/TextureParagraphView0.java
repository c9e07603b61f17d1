/*
 * Paragraph view that renders into an off-screen CanvasCache and copies it to the screen in
 * onDraw. scheduleRender reserves the cache under the view's token and then hands WorkerScheduler
 * a ParagraphRenderTask built with this view. The view's obtainCanvas and releaseCanvas give out
 * and return cache canvases. onContentChanged invalidates, so onDraw paints whatever the cache
 * holds.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import layout.typeset.ParagraphRenderTask;

import com.solvilix.lib.texas.renderer.core.WorkerScheduler;

import cache.CanvasCache;

@SuppressLint("ViewConstructor")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextureParagraphView0 extends AbsTextureParagraphView {

  private final CanvasCache canvasCache = new CanvasCache();

  public TextureParagraphView0(Context context) {
    this(context, AbsTextureParagraphView.DEFAULT_LISTENER);
  }

  public TextureParagraphView0(Context context, AbsTextureParagraphView.Listener paragraphListener) {
    super(context, paragraphListener);
  }

  @Nullable
  @Override
  public Canvas obtainCanvas(int width, int height) {
    // A zero or negative width or height returns null without touching the cache.
    if (width > 0 && height > 0) {
      return canvasCache.obtain(width, height);
    }
    return null;
  }

  @Override
  public void releaseCanvas(Canvas canvas) {
    if (canvas == null) {
      return;
    }
    // The passed canvas is used only for the null check; release acts on the cache as a whole.
    canvasCache.release();
  }

  @Override
  protected void clearCanvas() {
    canvasCache.clear();
  }

  @Override
  protected void scheduleRender() {
    if (paragraph == null) {
      return;
    }
    // The cache is reserved only when it reports not ready, keyed by the same token the task is
    // sent under.
    if (!canvasCache.isReady()) {
      canvasCache.reserve(getToken());
    }
    final ParagraphRenderTask.Builder task = ParagraphRenderTask.Builder.create(paragraph, renderer, this,
        paragraph.getLayout().getRangeStart(), listener);
    // Outside edit mode the task is posted; in edit mode, such as a layout preview, it goes
    // through WorkerScheduler.run instead.
    if (!isInEditMode()) {
      WorkerScheduler.getInstance().post(getToken(), task);
    } else {
      WorkerScheduler.getInstance().run(getToken(), task);
    }
  }

  @Override
  protected void onContentChanged() {
    invalidate();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    canvasCache.draw(canvas);
  }
}
