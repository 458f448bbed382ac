/*
 * Binds the activity_debt_list layout: a CoordinatorLayout root holding a RecyclerView, a TextView
 * and a MaterialToolbar. inflate creates the tree and passes it to bind. bind finds the three
 * children by ID and returns a binding whose final fields keep them, or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityDebtListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerDebts;

  @NonNull
  public final TextView textEmptyList;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDebtListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerDebts, @NonNull TextView textEmptyList,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerDebts = recyclerDebts;
    this.textEmptyList = textEmptyList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // for that parent while still returning the root itself; adding it to the parent is left to
    // the step below.
    View root = inflater.inflate(R.layout.activity_debt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebtListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw with id set to
    // the lookup that failed. For example, if textEmptyList is absent, id equals
    // R.id.textEmptyList and toolbar is never searched for.
    missingId: {
      id = R.id.recyclerDebts;
      RecyclerView recyclerDebts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDebts == null) {
        break missingId;
      }

      id = R.id.textEmptyList;
      TextView textEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDebtListBinding((CoordinatorLayout) rootView, recyclerDebts, textEmptyList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
