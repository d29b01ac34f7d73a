/*
 * Wraps the preference_widget_material_switch layout, whose root is itself a SwitchMaterial with
 * no children to look up. bind casts that root and stores the one object under both rootView and
 * switchWidget.
 */
package com.obrenor.seadroid2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obrenor.seadroid2.R;

public final class PreferenceWidgetMaterialSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchMaterial rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final SwitchMaterial switchWidget;

  private PreferenceWidgetMaterialSwitchBinding(@NonNull SwitchMaterial rootView,
      @NonNull SwitchMaterial switchWidget) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public SwitchMaterial getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetMaterialSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetMaterialSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false so inflate returns the switch itself; attaching to parent, if asked for, is done next.
    View root = inflater.inflate(R.layout.preference_widget_material_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetMaterialSwitchBinding bind(@NonNull View rootView) {
    // Casting null would pass without error, so this check stops a binding with null fields from
    // being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    SwitchMaterial switchWidget = (SwitchMaterial) rootView;

    return new PreferenceWidgetMaterialSwitchBinding((SwitchMaterial) rootView, switchWidget);
  }
}
