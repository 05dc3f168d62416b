/*
 * Inflates or binds the slave_row layout, pairing a TextView with ID ipaddress and an EditText
 * with ID slaveid under a RelativeLayout root. bind looks up ipaddress first, then slaveid, and
 * builds the binding only when both exist; otherwise it throws NullPointerException carrying the
 * missing ID's resource name.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class SlaveRowBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView ipaddress;

    public final EditText slaveid;

    private SlaveRowBinding(RelativeLayout rootView, TextView ipaddress, EditText slaveid) {
        this.rootView = rootView;
        this.ipaddress = ipaddress;
        this.slaveid = slaveid;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SlaveRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent because addView is called on it; with false the
     * parent only shapes the root's layout params.
     */
    public static SlaveRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.slave_row, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static SlaveRowBinding bind(View rootView) {
        TextView ipaddress;
        EditText slaveid;
        int id;
        missingId: {
            ipaddress = rootView.findViewById(R.id.ipaddress);
            if (ipaddress == null) {
                id = R.id.ipaddress;
                break missingId;
            }
            slaveid = rootView.findViewById(R.id.slaveid);
            if (slaveid == null) {
                id = R.id.slaveid;
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new SlaveRowBinding((RelativeLayout)rootView, ipaddress, slaveid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
