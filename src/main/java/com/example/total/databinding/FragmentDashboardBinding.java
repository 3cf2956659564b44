/*
 * Turns the fragment_dashboard layout into an object that holds typed references to fourteen of
 * its child views: five buttons, two linear layouts, a progress bar, four scroll containers and
 * two tables. Either inflate overload builds the view tree and passes the root to bind. bind can
 * also be called on its own for a tree that is already inflated. It resolves every required child
 * by id and hands them all to the private constructor. The root must be a ConstraintLayout and
 * every listed id must be found under it, or bind throws instead of returning a partly filled
 * object.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button LeftList;

  @NonNull
  public final Button RightList;

  @NonNull
  public final Button SubTable;

  @NonNull
  public final Button SubTableLeft;

  @NonNull
  public final Button SubTableRight;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ProgressBar pbHorizontal;

  @NonNull
  public final HorizontalScrollView scroll;

  @NonNull
  public final HorizontalScrollView scroll2;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TableLayout tableMain;

  @NonNull
  public final TableLayout tableMain2;

  /**
   * Reached only from bind, after all fourteen lookups returned non-null views, so every final
   * field is non-null for the whole life of the object.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull Button LeftList,
      @NonNull Button RightList, @NonNull Button SubTable, @NonNull Button SubTableLeft,
      @NonNull Button SubTableRight, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull ProgressBar pbHorizontal,
      @NonNull HorizontalScrollView scroll, @NonNull HorizontalScrollView scroll2,
      @NonNull ScrollView scrollView1, @NonNull ScrollView scrollView2,
      @NonNull TableLayout tableMain, @NonNull TableLayout tableMain2) {
    this.rootView = rootView;
    this.LeftList = LeftList;
    this.RightList = RightList;
    this.SubTable = SubTable;
    this.SubTableLeft = SubTableLeft;
    this.SubTableRight = SubTableRight;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.pbHorizontal = pbHorizontal;
    this.scroll = scroll;
    this.scroll2 = scroll2;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
    this.tableMain = tableMain;
    this.tableMain2 = tableMain2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for that
    // container. Attaching is always refused here and done separately below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is declared outside this labeled block so that after any break it still holds the id
    // whose lookup came back null.
    missingId: {
      id = R.id.LeftList;
      Button LeftList = ViewBindings.findChildViewById(rootView, id);
      if (LeftList == null) {
        break missingId;
      }

      id = R.id.RightList;
      Button RightList = ViewBindings.findChildViewById(rootView, id);
      if (RightList == null) {
        break missingId;
      }

      id = R.id.SubTable;
      Button SubTable = ViewBindings.findChildViewById(rootView, id);
      if (SubTable == null) {
        break missingId;
      }

      id = R.id.SubTableLeft;
      Button SubTableLeft = ViewBindings.findChildViewById(rootView, id);
      if (SubTableLeft == null) {
        break missingId;
      }

      id = R.id.SubTableRight;
      Button SubTableRight = ViewBindings.findChildViewById(rootView, id);
      if (SubTableRight == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The layout id is pb_horizontal while the field is pbHorizontal; the lookup goes by the
      // layout id, so renaming the field alone leaves the lookup unchanged.
      id = R.id.pb_horizontal;
      ProgressBar pbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (pbHorizontal == null) {
        break missingId;
      }

      id = R.id.scroll;
      HorizontalScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.scroll2;
      HorizontalScrollView scroll2 = ViewBindings.findChildViewById(rootView, id);
      if (scroll2 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The id table_main maps to the field tableMain, following the same pattern as pb_horizontal
      // above.
      id = R.id.table_main;
      TableLayout tableMain = ViewBindings.findChildViewById(rootView, id);
      if (tableMain == null) {
        break missingId;
      }

      id = R.id.table_main2;
      TableLayout tableMain2 = ViewBindings.findChildViewById(rootView, id);
      if (tableMain2 == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all fourteen lookups succeeded, rather than the
      // missing-view error below.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, LeftList, RightList,
          SubTable, SubTableLeft, SubTableRight, linearLayout, linearLayout2, pbHorizontal, scroll,
          scroll2, scrollView1, scrollView2, tableMain, tableMain2);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of showing a number. For example, if RightList and scroll2 were both
    // absent, the checks stop at RightList and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
