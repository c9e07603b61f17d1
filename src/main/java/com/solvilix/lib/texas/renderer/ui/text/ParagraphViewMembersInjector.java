/*
 * Dagger field injection for ParagraphView: injectRenderer writes the supplied MeasurerProvider
 * directly into the view's measurerProvider field.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import text.measure.MeasurerProvider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParagraphViewMembersInjector  {
  @InjectedFieldSignature("com.solvilix.lib.texas.renderer.ui.text.ParagraphView.measurerProvider")
  public static void injectRenderer(ParagraphView instance, MeasurerProvider measurerProvider) {
    instance.measurerProvider = measurerProvider;
  }
}
