/*
 * Binds the file_dialog_main layout: bind collects two buttons, an edit field, two LinearLayout
 * containers, a ListView, two TextViews and the root, and passes them to the private constructor.
 * The ListView is found under the framework id android.R.id.list, not an app id, so the layout
 * must declare it that way. The inflate overloads build the tree and defer to bind, and a missing
 * view ends in a NullPointerException naming its id.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class FileDialogMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button fdButtonCancel;

  @NonNull
  public final Button fdButtonOk;

  @NonNull
  public final EditText fdEditTextFile;

  @NonNull
  public final LinearLayout fdLinearLayoutList;

  @NonNull
  public final LinearLayout fdLinearLayoutSave;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView path;

  /**
   * Holds the root view itself, cast in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout relativeLayout01;

  @NonNull
  public final TextView textViewFilename;

  private FileDialogMainBinding(@NonNull RelativeLayout rootView,
      @NonNull Button fdButtonCancel, @NonNull Button fdButtonOk, @NonNull EditText fdEditTextFile,
      @NonNull LinearLayout fdLinearLayoutList, @NonNull LinearLayout fdLinearLayoutSave,
      @NonNull ListView list, @NonNull TextView path, @NonNull RelativeLayout relativeLayout01,
      @NonNull TextView textViewFilename) {
    this.rootView = rootView;
    this.fdButtonCancel = fdButtonCancel;
    this.fdButtonOk = fdButtonOk;
    this.fdEditTextFile = fdEditTextFile;
    this.fdLinearLayoutList = fdLinearLayoutList;
    this.fdLinearLayoutSave = fdLinearLayoutSave;
    this.list = list;
    this.path = path;
    this.relativeLayout01 = relativeLayout01;
    this.textViewFilename = textViewFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDialogMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDialogMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result stays the layout root, then added by hand when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.file_dialog_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDialogMainBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.fdButtonCancel;
      Button fdButtonCancel = rootView.findViewById(id);
      if (fdButtonCancel == null) {
        break missingId;
      }

      id = R.id.fdButtonOk;
      Button fdButtonOk = rootView.findViewById(id);
      if (fdButtonOk == null) {
        break missingId;
      }

      id = R.id.fdEditTextFile;
      EditText fdEditTextFile = rootView.findViewById(id);
      if (fdEditTextFile == null) {
        break missingId;
      }

      id = R.id.fdLinearLayoutList;
      LinearLayout fdLinearLayoutList = rootView.findViewById(id);
      if (fdLinearLayoutList == null) {
        break missingId;
      }

      id = R.id.fdLinearLayoutSave;
      LinearLayout fdLinearLayoutSave = rootView.findViewById(id);
      if (fdLinearLayoutSave == null) {
        break missingId;
      }

      // Framework id: if it is missing, getResourceName below resolves it in the android package,
      // so the message ends in "android:id/list".
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      // No lookup, so this step cannot fail by id; a root that is not a RelativeLayout throws
      // ClassCastException here instead.
      RelativeLayout relativeLayout01 = (RelativeLayout) rootView;

      id = R.id.textViewFilename;
      TextView textViewFilename = rootView.findViewById(id);
      if (textViewFilename == null) {
        break missingId;
      }

      return new FileDialogMainBinding((RelativeLayout) rootView, fdButtonCancel, fdButtonOk,
          fdEditTextFile, fdLinearLayoutList, fdLinearLayoutSave, list, path, relativeLayout01,
          textViewFilename);
    }
    // For example, a tree without textViewFilename leaves id at R.id.textViewFilename, and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
