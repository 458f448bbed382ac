/*
 * Binds the payment history item, a MaterialCardView holding a menu ImageButton and text views for
 * amount, date, method and notes. Both inflate overloads route the root through bind, so both
 * share the same checks. bind looks up the five children in a fixed order and stops at the first
 * missing one, throwing NullPointerException with that id's resource name. Only when all five are
 * found does it build the binding, whose fields callers fill and whose root they add to a list.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textMethod;

  @NonNull
  public final TextView textNotes;

  private ItemPaymentHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnMenu, @NonNull TextView textAmount, @NonNull TextView textDate,
      @NonNull TextView textMethod, @NonNull TextView textNotes) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.textAmount = textAmount;
    this.textDate = textDate;
    this.textMethod = textMethod;
    this.textNotes = textNotes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens below only when requested. A
    // true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookup order is btnMenu, textAmount, textDate, textMethod, textNotes. If both textDate and
    // textNotes are missing, only textDate is reported.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textMethod;
      TextView textMethod = ViewBindings.findChildViewById(rootView, id);
      if (textMethod == null) {
        break missingId;
      }

      id = R.id.textNotes;
      TextView textNotes = ViewBindings.findChildViewById(rootView, id);
      if (textNotes == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; otherwise ClassCastException
      // is thrown.
      return new ItemPaymentHistoryBinding((MaterialCardView) rootView, btnMenu, textAmount,
          textDate, textMethod, textNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
