/*
 * Binds the start_code layout to an object holding its text field, its button and its text view.
 * inflate builds the tree and passes the root to bind, which finds the three children by id in
 * order. bind throws a NullPointerException naming the first id not found, and otherwise builds
 * the object with the root cast to ConstraintLayout.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;

public final class StartCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final Button getCode;

  @NonNull
  public final TextView textCodeInfo;

  /**
   * Reached only from bind after all three lookups succeeded, so every field is non-null.
   */
  private StartCodeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editCode,
      @NonNull Button getCode, @NonNull TextView textCodeInfo) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.getCode = getCode;
    this.textCodeInfo = textCodeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attachment is done by hand when requested,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.start_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartCodeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id lives outside the labeled block, so after a break it still holds the id that was not
    // found.
    missingId: {
      id = R.id.editCode;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.getCode;
      Button getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.textCodeInfo;
      TextView textCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCodeInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though every child
      // was found.
      return new StartCodeBinding((ConstraintLayout) rootView, editCode, getCode, textCodeInfo);
    }
    // If editCode and textCodeInfo were both missing, only editCode is named, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
