/*
 * Binds the debts layout: three chips, a chip group, a list, an empty-state text and an included
 * header, under a LinearLayout root. The inflate overloads feed bind the same way as in the
 * dashboard binding. The header is found as a plain view and wrapped in its own binding, so
 * callers reach its children through innerHeader, not through fields of this class.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentDebtsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipActive;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipCompleted;

  @NonNull
  public final ChipGroup chipFilter;

  /**
   * Holds the nested binding built from the view found under R.id.innerHeader, rather than the
   * view itself.
   */
  @NonNull
  public final WidgetInnerHeaderBinding innerHeader;

  @NonNull
  public final RecyclerView recyclerDebts;

  @NonNull
  public final TextView textEmptyDebts;

  private FragmentDebtsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipActive,
      @NonNull Chip chipAll, @NonNull Chip chipCompleted, @NonNull ChipGroup chipFilter,
      @NonNull WidgetInnerHeaderBinding innerHeader, @NonNull RecyclerView recyclerDebts,
      @NonNull TextView textEmptyDebts) {
    this.rootView = rootView;
    this.chipActive = chipActive;
    this.chipAll = chipAll;
    this.chipCompleted = chipCompleted;
    this.chipFilter = chipFilter;
    this.innerHeader = innerHeader;
    this.recyclerDebts = recyclerDebts;
    this.textEmptyDebts = textEmptyDebts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout root itself for bind; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_debts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order, and the first id not found is the one named in the exception
    // below.
    missingId: {
      id = R.id.chipActive;
      Chip chipActive = ViewBindings.findChildViewById(rootView, id);
      if (chipActive == null) {
        break missingId;
      }

      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipCompleted;
      Chip chipCompleted = ViewBindings.findChildViewById(rootView, id);
      if (chipCompleted == null) {
        break missingId;
      }

      id = R.id.chipFilter;
      ChipGroup chipFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipFilter == null) {
        break missingId;
      }

      id = R.id.innerHeader;
      // Looked up as a plain View because the included header is handed whole to its own binding;
      // a miss here is reported like any other missing id.
      View innerHeader = ViewBindings.findChildViewById(rootView, id);
      if (innerHeader == null) {
        break missingId;
      }
      // The nested bind runs inside the block, so anything it throws leaves this method unchanged
      // instead of becoming the missing-id message below.
      WidgetInnerHeaderBinding binding_innerHeader = WidgetInnerHeaderBinding.bind(innerHeader);

      id = R.id.recyclerDebts;
      RecyclerView recyclerDebts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDebts == null) {
        break missingId;
      }

      id = R.id.textEmptyDebts;
      TextView textEmptyDebts = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyDebts == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after every lookup
      // has succeeded.
      return new FragmentDebtsBinding((LinearLayout) rootView, chipActive, chipAll, chipCompleted,
          chipFilter, binding_innerHeader, recyclerDebts, textEmptyDebts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
