/*
 * Binds the section header layout, whose root is itself the single TextView, so bind needs no
 * child lookup. inflate loads the layout and passes the root to bind, which only checks it for
 * null and casts it.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnerex.app.R;

public final class ItemDebtSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textSectionTitle;

  private ItemDebtSectionHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView textSectionTitle) {
    this.rootView = rootView;
    this.textSectionTitle = textSectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_debt_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtSectionHeaderBinding bind(@NonNull View rootView) {
    // No lookup runs before the cast, so this check is what turns a null root into a named
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and textSectionTitle are the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView textSectionTitle = (TextView) rootView;

    return new ItemDebtSectionHeaderBinding((TextView) rootView, textSectionTitle);
  }
}
