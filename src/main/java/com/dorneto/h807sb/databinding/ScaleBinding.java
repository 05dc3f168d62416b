/*
 * Inflates or binds the scale layout and holds its RelativeLayout root plus one required
 * ScaleView. inflate builds the view tree and always hands it to bind, which looks up the
 * ScaleView and either wraps both views or throws naming the missing ID.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;
import com.dorneto.h807sb.ScaleView;

public final class ScaleBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ScaleView seatView;
    private ScaleBinding(RelativeLayout rootView, ScaleView seatView) {
      this.rootView = rootView;
      this.seatView = seatView;
    }

    @Override
    public RelativeLayout getRoot() {
      return rootView;
    }

    public static ScaleBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    public static ScaleBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
      // The parent is passed only so the inflater can build the root's layout params; attaching
      // happens separately, so attachToParent true requires a non-null parent because addView is
      // called on it.
      View root = inflater.inflate(R.layout.scale, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    public static ScaleBinding bind(View rootView) {
      int id;
      missingId: {
        id = R.id.seatView;
        ScaleView seatView = rootView.findViewById(id);
        if (seatView == null) {
          break missingId;
        }

        return new ScaleBinding((RelativeLayout) rootView, seatView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
