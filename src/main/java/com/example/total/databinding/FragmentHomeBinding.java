/*
 * Binds the fragment_home layout to an object that exposes its five buttons and its horizontal
 * progress bar as final fields. inflate creates the view tree and delegates to bind. bind looks up
 * each child by id under the root and throws on the first one not found. Otherwise it calls the
 * private constructor, casting the root to ConstraintLayout.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button getData;

  @NonNull
  public final Button getData2;

  @NonNull
  public final Button getData3;

  @NonNull
  public final Button getData4;

  @NonNull
  public final Button getData5;

  @NonNull
  public final ProgressBar pbHorizontal;

  /**
   * Called only from bind, once all six lookups returned views, so no field is ever null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button getData,
      @NonNull Button getData2, @NonNull Button getData3, @NonNull Button getData4,
      @NonNull Button getData5, @NonNull ProgressBar pbHorizontal) {
    this.rootView = rootView;
    this.getData = getData;
    this.getData2 = getData2;
    this.getData3 = getData3;
    this.getData4 = getData4;
    this.getData5 = getData5;
    this.pbHorizontal = pbHorizontal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here. A null
    // parent is accepted only when attachToParent is false, otherwise addView below throws.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The label lets any failed lookup skip past the return straight to the error path, with id
    // still set to the failing resource.
    missingId: {
      id = R.id.get_data;
      Button getData = ViewBindings.findChildViewById(rootView, id);
      if (getData == null) {
        break missingId;
      }

      id = R.id.get_data2;
      Button getData2 = ViewBindings.findChildViewById(rootView, id);
      if (getData2 == null) {
        break missingId;
      }

      id = R.id.get_data3;
      Button getData3 = ViewBindings.findChildViewById(rootView, id);
      if (getData3 == null) {
        break missingId;
      }

      id = R.id.get_data4;
      Button getData4 = ViewBindings.findChildViewById(rootView, id);
      if (getData4 == null) {
        break missingId;
      }

      id = R.id.get_data5;
      Button getData5 = ViewBindings.findChildViewById(rootView, id);
      if (getData5 == null) {
        break missingId;
      }

      // The same pb_horizontal id is also looked up by the dashboard binding. Each bind call
      // searches only under its own rootView, so the two do not interfere.
      id = R.id.pb_horizontal;
      ProgressBar pbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (pbHorizontal == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException instead of
      // the missing-view error.
      return new FragmentHomeBinding((ConstraintLayout) rootView, getData, getData2, getData3,
          getData4, getData5, pbHorizontal);
    }
    // For example, if get_data3 and get_data5 were both missing, the lookups stop at get_data3 and
    // only its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
