/*
 * Holds typed references to the views of the activity_doodle layout so callers can reach them
 * without their own lookups. Instances come only from bind, and both inflate overloads end in it:
 * inflate builds the view tree, then bind searches each required child by id in a fixed order and
 * passes them all to the private constructor. A missing child stops the search and raises a
 * NullPointerException naming that id, so a binding either has every field set or is not created
 * at all.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.ColorPad;
import com.dorneto.h807sb.DoodleView;
import com.dorneto.h807sb.R;

public final class ActivityDoodleBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; bind casts the root to RelativeLayout, so
   * a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ClearClr;

  @NonNull
  public final TextView Send;

  @NonNull
  public final TextView backNext;

  @NonNull
  public final ColorPad colorPad1;

  @NonNull
  public final DoodleView doodleView1;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText3;

  /**
   * Not searched by id: bind stores the root view itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout idGraffiti;

  @NonNull
  public final TextView open;

  private ActivityDoodleBinding(@NonNull RelativeLayout rootView, @NonNull TextView ClearClr,
      @NonNull TextView Send, @NonNull TextView backNext, @NonNull ColorPad colorPad1,
      @NonNull DoodleView doodleView1, @NonNull EditText editText1, @NonNull EditText editText2,
      @NonNull EditText editText3, @NonNull RelativeLayout idGraffiti, @NonNull TextView open) {
    this.rootView = rootView;
    this.ClearClr = ClearClr;
    this.Send = Send;
    this.backNext = backNext;
    this.colorPad1 = colorPad1;
    this.doodleView1 = doodleView1;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.idGraffiti = idGraffiti;
    this.open = open;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params; attaching is done below by hand, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_doodle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoodleBinding bind(@NonNull View rootView) {
    // Each step stores its id here before calling findViewById, so when a null check breaks out of
    // the block, id still names the view that was missing.
    int id;
    missingId: {
      id = R.id.ClearClr;
      TextView ClearClr = rootView.findViewById(id);
      if (ClearClr == null) {
        break missingId;
      }

      id = R.id.Send;
      TextView Send = rootView.findViewById(id);
      if (Send == null) {
        break missingId;
      }

      id = R.id.back_next;
      TextView backNext = rootView.findViewById(id);
      if (backNext == null) {
        break missingId;
      }

      id = R.id.colorPad1;
      ColorPad colorPad1 = rootView.findViewById(id);
      if (colorPad1 == null) {
        break missingId;
      }

      id = R.id.doodleView1;
      DoodleView doodleView1 = rootView.findViewById(id);
      if (doodleView1 == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = rootView.findViewById(id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.editText3;
      EditText editText3 = rootView.findViewById(id);
      if (editText3 == null) {
        break missingId;
      }

      // Reuses the root instead of a lookup, so the root's own id is never checked and this step
      // cannot break out of the block.
      RelativeLayout idGraffiti = (RelativeLayout) rootView;

      id = R.id.open;
      TextView open = rootView.findViewById(id);
      if (open == null) {
        break missingId;
      }

      return new ActivityDoodleBinding((RelativeLayout) rootView, ClearClr, Send, backNext,
          colorPad1, doodleView1, editText1, editText2, editText3, idGraffiti, open);
    }
    // Turns the failing id into its full resource name; for example, a missing editText2 leaves id
    // equal to R.id.editText2, and the message ends in the app package followed by
    // ":id/editText2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
