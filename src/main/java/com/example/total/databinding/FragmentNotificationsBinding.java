/*
 * Binds the fragment_notifications layout, exposing its three buttons, a progress bar, a scroll
 * view and the table inside it as final fields. Either inflate overload builds the tree from the
 * layout and then defers to bind. bind resolves all six children by id, in a fixed order, before
 * constructing the object. A missing child ends bind with a NullPointerException naming that id,
 * and a root that is not a ConstraintLayout fails the cast, so no partly filled binding can exist.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button deleteBitton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final ProgressBar pbHorizontalNotifications;

  @NonNull
  public final ScrollView scrolltableL1;

  @NonNull
  public final TableLayout tableL1;

  /**
   * Private, so instances come only from bind, and only after each of the six lookups returned
   * non-null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addButton, @NonNull Button deleteBitton, @NonNull Button editButton,
      @NonNull ProgressBar pbHorizontalNotifications, @NonNull ScrollView scrolltableL1,
      @NonNull TableLayout tableL1) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.deleteBitton = deleteBitton;
    this.editButton = editButton;
    this.pbHorizontalNotifications = pbHorizontalNotifications;
    this.scrolltableL1 = scrolltableL1;
    this.tableL1 = tableL1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, the only combination that needs no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params for the root; the inflater is told never to
    // attach. When attachToParent is true, attaching happens on the next lines and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is kept outside the labeled block, so after a break it still identifies the lookup that
    // failed.
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.deleteBitton;
      Button deleteBitton = ViewBindings.findChildViewById(rootView, id);
      if (deleteBitton == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // The resource id pb_horizontal_Notifications differs in case and underscores from the field
      // pbHorizontalNotifications; the lookup uses the resource id as written.
      id = R.id.pb_horizontal_Notifications;
      ProgressBar pbHorizontalNotifications = ViewBindings.findChildViewById(rootView, id);
      if (pbHorizontalNotifications == null) {
        break missingId;
      }

      id = R.id.scrolltableL1;
      ScrollView scrolltableL1 = ViewBindings.findChildViewById(rootView, id);
      if (scrolltableL1 == null) {
        break missingId;
      }

      id = R.id.tableL1;
      TableLayout tableL1 = ViewBindings.findChildViewById(rootView, id);
      if (tableL1 == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException here.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, addButton, deleteBitton,
          editButton, pbHorizontalNotifications, scrolltableL1, tableL1);
    }
    // For example, with deleteBitton and tableL1 both absent, the order of checks reaches
    // deleteBitton first, so only its package:type/entry name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
