/*
 * Wraps an inflated activity_main view tree: bind looks up the bottom navigation by its ID and
 * keeps it with the root, and inflate builds the tree and then binds it. A missing navigation view
 * fails at once with the resource name in the message, so later use of navView needs no null
 * check.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for R.layout.activity_main: the root and the bottom navigation. The navigation host
 * fragment is created while the layout inflates.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView navView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false, so the tree comes back detached and the caller must still
    // attach getRoot(), for example as the content view.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id = R.id.nav_view;
    BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
    if (navView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityMainBinding((ConstraintLayout) rootView, navView);
  }
}
