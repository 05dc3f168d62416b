/*
 * Binds the loading_process_dialog_anim layout to its single ProgressBar under the RelativeLayout
 * root. Both inflate overloads build the tree and call bind, which throws a NullPointerException
 * naming loading_process_dialog_progressBar if that view is absent.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class LoadingProcessDialogAnimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingProcessDialogProgressBar;

  private LoadingProcessDialogAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingProcessDialogProgressBar) {
    this.rootView = rootView;
    this.loadingProcessDialogProgressBar = loadingProcessDialogProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingProcessDialogAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingProcessDialogAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; with attachToParent true, addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_process_dialog_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingProcessDialogAnimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_process_dialog_progressBar;
      ProgressBar loadingProcessDialogProgressBar = rootView.findViewById(id);
      if (loadingProcessDialogProgressBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LoadingProcessDialogAnimBinding((RelativeLayout) rootView,
          loadingProcessDialogProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
