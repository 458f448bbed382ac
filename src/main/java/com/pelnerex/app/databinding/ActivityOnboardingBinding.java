/*
 * Holds the eleven child views of activity_onboarding: a ViewPager2, three plain View fields dot0
 * to dot2, two LinearLayouts, a MaterialCheckBox, a MaterialButton and three TextViews. inflate
 * builds the tree and passes it to bind, which looks each ID up in turn and throws
 * NullPointerException naming the first one that is absent. A binding can only be built when every
 * view is found, and its fields are final, so they point at the same views for the binding's whole
 * life.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnerex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Binding for activity_onboarding. Its root is a ConstraintLayout rather than the
 * CoordinatorLayout used by the other activity bindings, so getRoot returns that type.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOnboardingAction;

  /**
   * Typed as TextView, so bind accepts any TextView or subclass with this ID, a MaterialButton
   * included.
   */
  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final MaterialCheckBox checkOnboardingNotifications;

  /**
   * Typed as plain View, so bind accepts any view type with this ID; code that needs widget
   * methods has to cast it.
   */
  @NonNull
  public final View dot0;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final LinearLayout onboardingFooterStack;

  @NonNull
  public final LinearLayout rowDots;

  @NonNull
  public final TextView textBrand;

  @NonNull
  public final TextView textOnboardingMicroLead;

  @NonNull
  public final ViewPager2 viewPagerOnboarding;

  /**
   * Private. The parameters dot0, dot1 and dot2 share a type, so mixing up their order would
   * compile yet bind each field to a different dot.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOnboardingAction, @NonNull TextView btnSkip,
      @NonNull MaterialCheckBox checkOnboardingNotifications, @NonNull View dot0,
      @NonNull View dot1, @NonNull View dot2, @NonNull LinearLayout onboardingFooterStack,
      @NonNull LinearLayout rowDots, @NonNull TextView textBrand,
      @NonNull TextView textOnboardingMicroLead, @NonNull ViewPager2 viewPagerOnboarding) {
    this.rootView = rootView;
    this.btnOnboardingAction = btnOnboardingAction;
    this.btnSkip = btnSkip;
    this.checkOnboardingNotifications = checkOnboardingNotifications;
    this.dot0 = dot0;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.onboardingFooterStack = onboardingFooterStack;
    this.rowDots = rowDots;
    this.textBrand = textBrand;
    this.textOnboardingMicroLead = textOnboardingMicroLead;
    this.viewPagerOnboarding = viewPagerOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind requires,
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree has the eleven IDs and whose root is a ConstraintLayout; the
   * cast at the end throws ClassCastException for any other root.
   */
  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that, after a break, it names the view that failed. For
    // example, without R.id.rowDots the lookups up to onboardingFooterStack succeed, then the
    // break at rowDots skips textBrand and everything after it.
    missingId: {
      id = R.id.btnOnboardingAction;
      MaterialButton btnOnboardingAction = ViewBindings.findChildViewById(rootView, id);
      if (btnOnboardingAction == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.checkOnboardingNotifications;
      // The generic lookup's result is cast to MaterialCheckBox here, so a view with this ID but
      // of another type throws ClassCastException rather than being reported as missing.
      MaterialCheckBox checkOnboardingNotifications = ViewBindings.findChildViewById(rootView, id);
      if (checkOnboardingNotifications == null) {
        break missingId;
      }

      id = R.id.dot0;
      View dot0 = ViewBindings.findChildViewById(rootView, id);
      if (dot0 == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.onboardingFooterStack;
      LinearLayout onboardingFooterStack = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFooterStack == null) {
        break missingId;
      }

      id = R.id.rowDots;
      LinearLayout rowDots = ViewBindings.findChildViewById(rootView, id);
      if (rowDots == null) {
        break missingId;
      }

      id = R.id.textBrand;
      TextView textBrand = ViewBindings.findChildViewById(rootView, id);
      if (textBrand == null) {
        break missingId;
      }

      id = R.id.textOnboardingMicroLead;
      TextView textOnboardingMicroLead = ViewBindings.findChildViewById(rootView, id);
      if (textOnboardingMicroLead == null) {
        break missingId;
      }

      id = R.id.viewPagerOnboarding;
      ViewPager2 viewPagerOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOnboarding == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnOnboardingAction,
          btnSkip, checkOnboardingNotifications, dot0, dot1, dot2, onboardingFooterStack, rowDots,
          textBrand, textOnboardingMicroLead, viewPagerOnboarding);
    }
    // Reached only by a break, and gives a message such as Missing required view with ID:
    // com.pelnerex.app:id/rowDots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
