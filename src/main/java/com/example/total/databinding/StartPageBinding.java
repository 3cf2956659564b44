/*
 * Binds the start_page layout to an object that exposes two text fields, two buttons, a linear
 * layout and a text view. inflate creates the tree and delegates to bind. bind resolves the six
 * children by id one after another and constructs the object only when all are present. The first
 * missing id aborts with a NullPointerException carrying its resource name, and the root must be a
 * ConstraintLayout for the cast to succeed.
 */
package com.example.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.total.R;

public final class StartPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editLogin;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final Button getLogin;

  @NonNull
  public final Button goCode;

  @NonNull
  public final LinearLayout linearLayoutMain;

  @NonNull
  public final TextView textInfo;

  /**
   * Private and called only from bind, after every lookup returned non-null, so the six view
   * fields are never null.
   */
  private StartPageBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editLogin,
      @NonNull EditText editPassword, @NonNull Button getLogin, @NonNull Button goCode,
      @NonNull LinearLayout linearLayoutMain, @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.editLogin = editLogin;
    this.editPassword = editPassword;
    this.getLogin = getLogin;
    this.goCode = goCode;
    this.linearLayoutMain = linearLayoutMain;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root stays unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked to build layout params for parent but never to attach. Attachment
    // follows only when attachToParent is true, and parent must then be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.start_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartPageBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Declaring id before the labeled block keeps the failing id available after any break jumps
    // out.
    missingId: {
      id = R.id.editLogin;
      EditText editLogin = ViewBindings.findChildViewById(rootView, id);
      if (editLogin == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.getLogin;
      Button getLogin = ViewBindings.findChildViewById(rootView, id);
      if (getLogin == null) {
        break missingId;
      }

      id = R.id.goCode;
      Button goCode = ViewBindings.findChildViewById(rootView, id);
      if (goCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutMain;
      LinearLayout linearLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMain == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is some other view type, rather
      // than reporting a missing view.
      return new StartPageBinding((ConstraintLayout) rootView, editLogin, editPassword, getLogin,
          goCode, linearLayoutMain, textInfo);
    }
    // getResourceName gives the package:type/entry form of the id. For example, if editPassword
    // and textInfo were both absent, only editPassword is named, because the checks stop at the
    // first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
