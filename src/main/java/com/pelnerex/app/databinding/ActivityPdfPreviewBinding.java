/*
 * Gives the PDF preview screen typed access to three views under a CoordinatorLayout root: a
 * download button, a LinearLayout that holds page views, and a toolbar. Callers get an instance
 * from inflate or bind, because the constructor is private. Both inflate overloads end in bind,
 * which finds each view by id in a fixed order. It throws on the first view it cannot find, so a
 * binding never exists with a missing view.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadFromPreview;

  @NonNull
  public final LinearLayout pdfPagesContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityPdfPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnDownloadFromPreview, @NonNull LinearLayout pdfPagesContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDownloadFromPreview = btnDownloadFromPreview;
    this.pdfPagesContainer = pdfPagesContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and the parent only supplies layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDownloadFromPreview;
      MaterialButton btnDownloadFromPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadFromPreview == null) {
        break missingId;
      }

      id = R.id.pdfPagesContainer;
      LinearLayout pdfPagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfPagesContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CoordinatorLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPdfPreviewBinding((CoordinatorLayout) rootView, btnDownloadFromPreview,
          pdfPagesContainer, toolbar);
    }
    // Only reached through a break, so id still names the lookup that failed; getResourceName
    // gives a readable "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
