/*
 * Binds the ap_ssid layout: bind looks up eighteen child views by id, checks each for null in
 * declaration order, and hands them with the RelativeLayout root to the private constructor. Both
 * inflate overloads build the tree from that layout and then call bind, so every path to an
 * instance runs the same checks. The first missing id stops the lookups and is reported through a
 * NullPointerException carrying its resource name; ids after it are not searched.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class ApSsidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final EditText appassword;

  @NonNull
  public final CheckBox checkAp;

  @NonNull
  public final CheckBox checkSsid;

  @NonNull
  public final LinearLayout layoutRestore;

  @NonNull
  public final LinearLayout layoutUpgrade;

  /**
   * Typed as plain View, so whatever View subclass sits under line_view2 is accepted without a
   * cast failure.
   */
  @NonNull
  public final View lineView2;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button restoreFactory;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final EditText ssid;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final Spinner wifiMode;

  /**
   * Receives views that bind has already checked for null; being private, it is reached only
   * through bind.
   */
  private ApSsidBinding(@NonNull RelativeLayout rootView, @NonNull TextView TextView01,
      @NonNull EditText appassword, @NonNull CheckBox checkAp, @NonNull CheckBox checkSsid,
      @NonNull LinearLayout layoutRestore, @NonNull LinearLayout layoutUpgrade,
      @NonNull View lineView2, @NonNull Button ok, @NonNull EditText password,
      @NonNull Button restoreFactory, @NonNull ScrollView scrollView1, @NonNull Spinner spinner1,
      @NonNull EditText ssid, @NonNull TextView textView2, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView tvVersion, @NonNull Spinner wifiMode) {
    this.rootView = rootView;
    this.TextView01 = TextView01;
    this.appassword = appassword;
    this.checkAp = checkAp;
    this.checkSsid = checkSsid;
    this.layoutRestore = layoutRestore;
    this.layoutUpgrade = layoutUpgrade;
    this.lineView2 = lineView2;
    this.ok = ok;
    this.password = password;
    this.restoreFactory = restoreFactory;
    this.scrollView1 = scrollView1;
    this.spinner1 = spinner1;
    this.ssid = ssid;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvVersion = tvVersion;
    this.wifiMode = wifiMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApSsidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the layout's own root, which bind needs;
    // attaching, when asked, is then done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ap_ssid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApSsidBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the first view found
    // missing.
    int id;
    missingId: {
      id = R.id.TextView01;
      // findViewById has a generic return type, so the cast to TextView happens at this
      // assignment; a view of an unrelated type under this id throws ClassCastException rather
      // than reaching the null check.
      TextView TextView01 = rootView.findViewById(id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.appassword;
      EditText appassword = rootView.findViewById(id);
      if (appassword == null) {
        break missingId;
      }

      id = R.id.check_ap;
      CheckBox checkAp = rootView.findViewById(id);
      if (checkAp == null) {
        break missingId;
      }

      id = R.id.check_ssid;
      CheckBox checkSsid = rootView.findViewById(id);
      if (checkSsid == null) {
        break missingId;
      }

      id = R.id.layout_restore;
      LinearLayout layoutRestore = rootView.findViewById(id);
      if (layoutRestore == null) {
        break missingId;
      }

      id = R.id.layout_upgrade;
      LinearLayout layoutUpgrade = rootView.findViewById(id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      id = R.id.line_view2;
      View lineView2 = rootView.findViewById(id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.restore_factory;
      Button restoreFactory = rootView.findViewById(id);
      if (restoreFactory == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = rootView.findViewById(id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = rootView.findViewById(id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.ssid;
      EditText ssid = rootView.findViewById(id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.wifi_mode;
      Spinner wifiMode = rootView.findViewById(id);
      if (wifiMode == null) {
        break missingId;
      }

      // Casts the root only after all lookups have passed; a root other than RelativeLayout throws
      // ClassCastException here.
      return new ApSsidBinding((RelativeLayout) rootView, TextView01, appassword, checkAp,
          checkSsid, layoutRestore, layoutUpgrade, lineView2, ok, password, restoreFactory,
          scrollView1, spinner1, ssid, textView2, textView4, textView5, tvVersion, wifiMode);
    }
    // getResourceName gives the package:type/entry form; for example, a missing wifi_mode yields a
    // message ending in ":id/wifi_mode" after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
