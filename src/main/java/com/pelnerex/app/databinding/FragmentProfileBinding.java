/*
 * Binds the profile and settings layout: name and phone inputs with a save button, two language
 * buttons and a toggle group, a notifications switch, five card rows and an included header. The
 * root is a LinearLayout, and profileScroll is a separate NestedScrollView found beneath it, so
 * scrolling code must use that field rather than getRoot. Creation follows the same
 * inflate-then-bind path as the other bindings, and the header is wrapped in its own nested
 * binding.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView anchorSettings;

  @NonNull
  public final MaterialButton btnLangEn;

  @NonNull
  public final MaterialButton btnLangSw;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final WidgetInnerHeaderBinding innerHeader;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputEditText inputPhone;

  /**
   * Not the root: getRoot returns the outer LinearLayout, and this scroll view is found by id
   * beneath it like any other child.
   */
  @NonNull
  public final NestedScrollView profileScroll;

  @NonNull
  public final MaterialCardView rowAbout;

  @NonNull
  public final MaterialCardView rowBudget;

  @NonNull
  public final MaterialCardView rowExport;

  @NonNull
  public final MaterialCardView rowReminder;

  @NonNull
  public final MaterialCardView rowSupport;

  @NonNull
  public final SwitchMaterial switchNotifications;

  /**
   * Found separately from btnLangEn and btnLangSw; bind does not check that those buttons sit
   * inside this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleLanguage;

  /**
   * Parameters follow field order, and in the innerHeader position bind passes the nested header
   * binding, not the header view.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView anchorSettings,
      @NonNull MaterialButton btnLangEn, @NonNull MaterialButton btnLangSw,
      @NonNull MaterialButton btnSaveProfile, @NonNull WidgetInnerHeaderBinding innerHeader,
      @NonNull TextInputEditText inputName, @NonNull TextInputEditText inputPhone,
      @NonNull NestedScrollView profileScroll, @NonNull MaterialCardView rowAbout,
      @NonNull MaterialCardView rowBudget, @NonNull MaterialCardView rowExport,
      @NonNull MaterialCardView rowReminder, @NonNull MaterialCardView rowSupport,
      @NonNull SwitchMaterial switchNotifications,
      @NonNull MaterialButtonToggleGroup toggleLanguage) {
    this.rootView = rootView;
    this.anchorSettings = anchorSettings;
    this.btnLangEn = btnLangEn;
    this.btnLangSw = btnLangSw;
    this.btnSaveProfile = btnSaveProfile;
    this.innerHeader = innerHeader;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.profileScroll = profileScroll;
    this.rowAbout = rowAbout;
    this.rowBudget = rowBudget;
    this.rowExport = rowExport;
    this.rowReminder = rowReminder;
    this.rowSupport = rowSupport;
    this.switchNotifications = switchNotifications;
    this.toggleLanguage = toggleLanguage;
  }

  /**
   * Returns the outer LinearLayout, not profileScroll.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the LinearLayout root comes back for bind; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fifteen ids in field order, from anchorSettings to toggleLanguage. For instance, if
   * only rowExport were absent, the ten earlier lookups succeed, id is left at R.id.rowExport, and
   * the break carries that id to the throw.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.anchorSettings;
      TextView anchorSettings = ViewBindings.findChildViewById(rootView, id);
      if (anchorSettings == null) {
        break missingId;
      }

      id = R.id.btnLangEn;
      MaterialButton btnLangEn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEn == null) {
        break missingId;
      }

      id = R.id.btnLangSw;
      MaterialButton btnLangSw = ViewBindings.findChildViewById(rootView, id);
      if (btnLangSw == null) {
        break missingId;
      }

      id = R.id.btnSaveProfile;
      MaterialButton btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.innerHeader;
      // The header is fetched as a plain View so it can be passed whole to its own binding on the
      // next step.
      View innerHeader = ViewBindings.findChildViewById(rootView, id);
      if (innerHeader == null) {
        break missingId;
      }
      // Anything the nested bind throws leaves this method directly, without going through the
      // missing-id message.
      WidgetInnerHeaderBinding binding_innerHeader = WidgetInnerHeaderBinding.bind(innerHeader);

      id = R.id.inputName;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      TextInputEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.profileScroll;
      NestedScrollView profileScroll = ViewBindings.findChildViewById(rootView, id);
      if (profileScroll == null) {
        break missingId;
      }

      id = R.id.rowAbout;
      MaterialCardView rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }

      id = R.id.rowBudget;
      MaterialCardView rowBudget = ViewBindings.findChildViewById(rootView, id);
      if (rowBudget == null) {
        break missingId;
      }

      id = R.id.rowExport;
      MaterialCardView rowExport = ViewBindings.findChildViewById(rootView, id);
      if (rowExport == null) {
        break missingId;
      }

      id = R.id.rowReminder;
      MaterialCardView rowReminder = ViewBindings.findChildViewById(rootView, id);
      if (rowReminder == null) {
        break missingId;
      }

      id = R.id.rowSupport;
      MaterialCardView rowSupport = ViewBindings.findChildViewById(rootView, id);
      if (rowSupport == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      // The found view must be a SwitchMaterial; a view of another switch class under this id
      // fails the cast at this assignment.
      SwitchMaterial switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.toggleLanguage;
      MaterialButtonToggleGroup toggleLanguage = ViewBindings.findChildViewById(rootView, id);
      if (toggleLanguage == null) {
        break missingId;
      }

      // The LinearLayout cast succeeds only for a root of that class; any other root throws
      // ClassCastException here.
      return new FragmentProfileBinding((LinearLayout) rootView, anchorSettings, btnLangEn,
          btnLangSw, btnSaveProfile, binding_innerHeader, inputName, inputPhone, profileScroll,
          rowAbout, rowBudget, rowExport, rowReminder, rowSupport, switchNotifications,
          toggleLanguage);
    }
    // Reached only through a break; the name comes from whatever id the last attempted lookup left
    // behind.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "com.pelnerex.app:id/inputPhone".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
