/*
 * Binds the dialog_add_payment layout, rooted in a FrameLayout, to fourteen typed fields: six
 * MaterialButtons, three TextInputEditTexts, three TextInputLayouts, a title TextView and a
 * MaterialButtonToggleGroup. Both inflate overloads funnel into bind. bind resolves each ID under
 * the given root and either returns a fully populated instance or throws, so no object is ever
 * left partly filled. The fields are final, so an instance stays tied to the one view tree it was
 * built from.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnBank;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnCash;

  @NonNull
  public final MaterialButton btnMobile;

  @NonNull
  public final MaterialButton btnOther;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The TextInputEditText fields hold the typed text. The matching TextInputLayout fields
   * tilAmount, tilDate and tilNotes are where Material shows hints and error messages, so input is
   * read from one and validation errors are set on the other.
   */
  @NonNull
  public final TextInputEditText inputAmount;

  @NonNull
  public final TextInputEditText inputDate;

  @NonNull
  public final TextInputEditText inputNotes;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilNotes;

  /**
   * A MaterialButtonToggleGroup reports its checked button as a view ID, so a selection is read by
   * comparing that ID against R.id values.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleMethod;

  /**
   * Private, so every instance comes from bind and every field is known to be non-null.
   */
  private DialogAddPaymentBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnBank,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnCash,
      @NonNull MaterialButton btnMobile, @NonNull MaterialButton btnOther,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText inputAmount,
      @NonNull TextInputEditText inputDate, @NonNull TextInputEditText inputNotes,
      @NonNull TextView textDialogTitle, @NonNull TextInputLayout tilAmount,
      @NonNull TextInputLayout tilDate, @NonNull TextInputLayout tilNotes,
      @NonNull MaterialButtonToggleGroup toggleMethod) {
    this.rootView = rootView;
    this.btnBank = btnBank;
    this.btnCancel = btnCancel;
    this.btnCash = btnCash;
    this.btnMobile = btnMobile;
    this.btnOther = btnOther;
    this.btnSave = btnSave;
    this.inputAmount = inputAmount;
    this.inputDate = inputDate;
    this.inputNotes = inputNotes;
    this.textDialogTitle = textDialogTitle;
    this.tilAmount = tilAmount;
    this.tilDate = tilDate;
    this.tilNotes = tilNotes;
    this.toggleMethod = toggleMethod;
  }

  /**
   * Narrowed to FrameLayout so callers can use the root as a FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied until it is placed
   * in a container.
   */
  @NonNull
  public static DialogAddPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself rather than the
    // parent, which is what bind needs. parent is still passed so the root gets matching layout
    // params. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPaymentBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its ID can be reported.
    int id;
    // Suppose btnBank through inputDate are found but inputNotes is not. Then id equals
    // R.id.inputNotes at the break, and that is the ID reported. Views later in the list, such as
    // toggleMethod, are not looked up at all.
    missingId: {
      id = R.id.btnBank;
      MaterialButton btnBank = ViewBindings.findChildViewById(rootView, id);
      if (btnBank == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCash;
      MaterialButton btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.btnMobile;
      MaterialButton btnMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnMobile == null) {
        break missingId;
      }

      id = R.id.btnOther;
      MaterialButton btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.inputAmount;
      TextInputEditText inputAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputAmount == null) {
        break missingId;
      }

      id = R.id.inputDate;
      TextInputEditText inputDate = ViewBindings.findChildViewById(rootView, id);
      if (inputDate == null) {
        break missingId;
      }

      id = R.id.inputNotes;
      TextInputEditText inputNotes = ViewBindings.findChildViewById(rootView, id);
      if (inputNotes == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilDate;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.tilNotes;
      TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, id);
      if (tilNotes == null) {
        break missingId;
      }

      id = R.id.toggleMethod;
      MaterialButtonToggleGroup toggleMethod = ViewBindings.findChildViewById(rootView, id);
      if (toggleMethod == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast then requires the root to be a
      // FrameLayout, otherwise it throws ClassCastException.
      return new DialogAddPaymentBinding((FrameLayout) rootView, btnBank, btnCancel, btnCash,
          btnMobile, btnOther, btnSave, inputAmount, inputDate, inputNotes, textDialogTitle,
          tilAmount, tilDate, tilNotes, toggleMethod);
    }
    // Converts the failing numeric ID to its package:type/entry name, such as
    // com.pelnerex.app:id/tilDate, and throws instead of returning null so the @NonNull fields are
    // never violated.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
