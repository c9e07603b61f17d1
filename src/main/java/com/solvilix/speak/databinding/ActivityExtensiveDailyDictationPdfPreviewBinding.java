/*
 * Binds the daily dictation PDF preview layout, a LinearLayout root with a PdfView and a toolbar,
 * into typed fields. inflate builds the view tree and passes it to bind. bind resolves pdf_view
 * and then toolbar_white and returns a binding only when both are present. Otherwise it throws an
 * exception carrying the resource name of the first id that was not found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityExtensiveDailyDictationPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PdfView pdfView;

  @NonNull
  public final Toolbar toolbarWhite;

  private ActivityExtensiveDailyDictationPdfPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull PdfView pdfView, @NonNull Toolbar toolbarWhite) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.toolbarWhite = toolbarWhite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtensiveDailyDictationPdfPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtensiveDailyDictationPdfPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added to parent on the next
    // lines instead, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_extensive_daily_dictation_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtensiveDailyDictationPdfPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_view;
      // A null result means no descendant carries the id; a view with the id but of another class
      // throws ClassCastException at this assignment.
      PdfView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.toolbar_white;
      Toolbar toolbarWhite = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWhite == null) {
        break missingId;
      }

      return new ActivityExtensiveDailyDictationPdfPreviewBinding((LinearLayout) rootView, pdfView,
          toolbarWhite);
    }
    // Runs only after a break, when id still holds the id that failed; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
