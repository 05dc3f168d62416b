/*
 * Binds the lamp_item layout to a CheckBox and two TextViews, under text_ap and text_ssid, with a
 * RelativeLayout root. inflate builds the tree, and bind searches the three children in order and
 * returns a binding only when all are present. The first one absent is reported by a
 * NullPointerException carrying its resource name.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class LampItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final TextView textAp;

  @NonNull
  public final TextView textSsid;

  private LampItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox1,
      @NonNull TextView textAp, @NonNull TextView textSsid) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.textAp = textAp;
    this.textSsid = textSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LampItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is manual and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lamp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBox1;
      CheckBox checkBox1 = rootView.findViewById(id);
      if (checkBox1 == null) {
        break missingId;
      }

      // For example, if checkBox1 is found but text_ap is not, the break leaves id at
      // R.id.text_ap, and text_ssid is never searched.
      id = R.id.text_ap;
      TextView textAp = rootView.findViewById(id);
      if (textAp == null) {
        break missingId;
      }

      id = R.id.text_ssid;
      TextView textSsid = rootView.findViewById(id);
      if (textSsid == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LampItemBinding((RelativeLayout) rootView, checkBox1, textAp, textSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
