/*
 * Binds the lamps_list layout: a Button with id btSeatch, a ListView with id listView1, and the
 * root RelativeLayout, which is also stored as lampLayout. bind searches the two children by id,
 * wraps the root, and throws a NullPointerException naming the first missing id.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class LampsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSeatch;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching by id.
   */
  @NonNull
  public final RelativeLayout lampLayout;

  @NonNull
  public final ListView listView1;

  private LampsListBinding(@NonNull RelativeLayout rootView, @NonNull Button btSeatch,
      @NonNull RelativeLayout lampLayout, @NonNull ListView listView1) {
    this.rootView = rootView;
    this.btSeatch = btSeatch;
    this.lampLayout = lampLayout;
    this.listView1 = listView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LampsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root; attaching is done by hand below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.lamps_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btSeatch;
      Button btSeatch = rootView.findViewById(id);
      if (btSeatch == null) {
        break missingId;
      }

      // No id is set for this step because nothing is searched; if the root is not a
      // RelativeLayout, the cast throws ClassCastException before listView1 is looked up.
      RelativeLayout lampLayout = (RelativeLayout) rootView;

      id = R.id.listView1;
      ListView listView1 = rootView.findViewById(id);
      if (listView1 == null) {
        break missingId;
      }

      return new LampsListBinding((RelativeLayout) rootView, btSeatch, lampLayout, listView1);
    }
    // id still holds the last id tried, so the message names either btSeatch or listView1,
    // whichever was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
