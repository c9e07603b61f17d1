/*
 * Paragraph view that renders straight onto the system canvas during onDraw, with no cache.
 * scheduleRender only invalidates. onDraw stores the draw canvas and runs a ParagraphRenderTask
 * for this view through WorkerScheduler.run. obtainCanvas therefore returns that canvas until
 * releaseCanvas clears it.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import layout.typeset.ParagraphRenderTask;

import com.solvilix.lib.texas.renderer.core.WorkerScheduler;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextureParagraphView0Compat extends AbsTextureParagraphView {

  private Canvas canvas;

  public TextureParagraphView0Compat(Context context) {
    this(context, AbsTextureParagraphView.DEFAULT_LISTENER);
  }

  public TextureParagraphView0Compat(Context context, AbsTextureParagraphView.Listener paragraphListener) {
    super(context, paragraphListener);
  }

  @Override
  public Canvas obtainCanvas(int width, int height) {
    // Ignores the requested size and returns null before the first onDraw or after releaseCanvas.
    return canvas;
  }

  @Override
  public void releaseCanvas(Canvas canvas) {
    this.canvas = null;
  }


  @Override
  protected void scheduleRender() {
    // Rendering happens inside onDraw, so requesting a redraw is all that scheduling needs.
    invalidate();
  }

  @Override
  protected void onContentChanged() {

  }

  @Override
  protected void clearCanvas() {

  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    if (paragraph == null) {
      return;
    }
    this.canvas = canvas;
    final ParagraphRenderTask.Builder task = ParagraphRenderTask.Builder.create(paragraph,
        renderer, this, paragraph.getLayout().getRangeStart(), listener);
    WorkerScheduler.getInstance().run(getToken(), task);
  }
}
