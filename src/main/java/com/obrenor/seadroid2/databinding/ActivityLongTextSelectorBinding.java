/*
 * Binds the long-text selector layout. inflate builds the view tree with no parent and hands it to
 * bind, which looks up the cancel button, the text field and the OK button by ID and keeps them
 * with the root. Callers then reach the views through the final fields and set getRoot as the
 * content view.
 */
package com.obrenor.seadroid2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrenor.seadroid2.R;

/**
 * Typed handles to the views of activity_long_text_selector.
 */
public final class ActivityLongTextSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button ok;

  private ActivityLongTextSelectorBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText editText, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editText = editText;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLongTextSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached, and its layout
    // attributes are not resolved against any parent.
    return bind(inflater.inflate(R.layout.activity_long_text_selector, null, false));
  }

  /**
   * Stops at the first view not found and names its ID in a NullPointerException.
   */
  @NonNull
  public static ActivityLongTextSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last looked up, so a break out of this block leaves it naming the
    // view that was missing.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other view fails here with a
      // ClassCastException.
      return new ActivityLongTextSelectorBinding((LinearLayout) rootView, cancel, editText, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
