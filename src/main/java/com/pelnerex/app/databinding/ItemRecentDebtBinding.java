/*
 * Binds the recent debt card, a MaterialCardView with an icon ImageView and text views for name,
 * amount and status. inflate loads the layout, optionally adds it to the parent, and always
 * finishes through bind. bind resolves the four children by id and returns the binding only when
 * all are present; the first missing one ends the search with a NullPointerException naming it.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemRecentDebtBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView iconDebt;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  private ItemRecentDebtBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iconDebt,
      @NonNull TextView textAmount, @NonNull TextView textName, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.iconDebt = iconDebt;
    this.textAmount = textAmount;
    this.textName = textName;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card keeps no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to the check below. A null
    // parent with a true flag throws NullPointerException.
    View root = inflater.inflate(R.layout.item_recent_debt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentDebtBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Views are searched in the order iconDebt, textAmount, textName, textStatus. A layout missing
    // only textStatus still passes the first three lookups before failing.
    missingId: {
      id = R.id.iconDebt;
      ImageView iconDebt = ViewBindings.findChildViewById(rootView, id);
      if (iconDebt == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The MaterialCardView cast throws ClassCastException for any other root type.
      return new ItemRecentDebtBinding((MaterialCardView) rootView, iconDebt, textAmount, textName,
          textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
