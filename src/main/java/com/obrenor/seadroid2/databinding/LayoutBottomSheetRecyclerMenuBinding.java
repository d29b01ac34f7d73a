/*
 * Binds layout_bottom_sheet_recycler_menu: a LinearLayout root exposed under two fields, plus two
 * required children, a LinearRecyclerView and a title TextView. inflate hands its root to bind,
 * which casts the root first and then looks up the children in order. It throws a
 * NullPointerException that names the first ID not found.
 */
package com.obrenor.seadroid2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.view.LinearRecyclerView;

public final class LayoutBottomSheetRecyclerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, reachable without going through getRoot.
   */
  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final LinearRecyclerView rv;

  @NonNull
  public final TextView title;

  private LayoutBottomSheetRecyclerMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetContainer, @NonNull LinearRecyclerView rv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.rv = rv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetRecyclerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetRecyclerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the root; attaching, if asked for, happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_recycler_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetRecyclerMenuBinding bind(@NonNull View rootView) {
    // The root view itself is the bottom sheet container
    LinearLayout bottomSheetContainer = (LinearLayout) rootView;

    // The root was cast before this point, so a root that is not a LinearLayout throws
    // ClassCastException before any child is checked.
    int id;
    missingId: {
      id = R.id.rv;
      LinearRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView goes in twice, so rootView and bottomSheetContainer refer to one view.
      return new LayoutBottomSheetRecyclerMenuBinding((LinearLayout) rootView,
          bottomSheetContainer, rv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
