/*
 * Inflates or binds the sculpt layout and exposes its nine required child views (two
 * LinearLayouts, a SculptView, four Buttons and two Spinners) as public final fields beside a
 * private RelativeLayout root. inflate creates the tree from R.layout.sculpt and always finishes
 * through bind, so both paths apply the same checks. bind resolves each ID in a fixed order and
 * either builds the binding or throws NullPointerException naming the first ID it could not find.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;
import com.dorneto.h807sb.SculptView;

public final class SculptBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout btnGroup;

    public final SculptView custom;

    public final LinearLayout lineGroup;

    public final Button modelBackBack;

    public final Button modelClearClr;

    public final Spinner spOperation;

    public final Spinner spPort;

    public final Button tvBig;

    public final Button tvSmall;

    /**
     * Private so instances come only from bind, which passes a non-null view for every argument.
     */
    private SculptBinding(RelativeLayout rootView, LinearLayout btnGroup, SculptView custom,
            LinearLayout lineGroup, Button modelBackBack, Button modelClearClr, Spinner spOperation,
            Spinner spPort, Button tvBig, Button tvSmall) {
        this.rootView = rootView;
        this.btnGroup = btnGroup;
        this.custom = custom;
        this.lineGroup = lineGroup;
        this.modelBackBack = modelBackBack;
        this.modelClearClr = modelClearClr;
        this.spOperation = spOperation;
        this.spPort = spPort;
        this.tvBig = tvBig;
        this.tvSmall = tvSmall;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the root's layout_
     * attributes from the XML are not applied.
     */
    public static SculptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SculptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params without
        // attaching; attachment follows only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.sculpt, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static SculptBinding bind(View rootView) {
        LinearLayout btnGroup;
        SculptView custom;
        LinearLayout lineGroup;
        Button modelBackBack;
        Button modelClearClr;
        Spinner spOperation;
        Spinner spPort;
        Button tvBig;
        Button tvSmall;
        int id;
        // The labeled block lets each failed lookup record its ID and jump to the shared throw
        // below; only the first missing ID in this order is reported, e.g. if both custom and
        // tv_small are absent the message names custom.
        missingId: {
            // Each lookup assumes the layout declares that ID on a view of this type; a mismatch
            // throws ClassCastException rather than the missing-view error.
            btnGroup = rootView.findViewById(R.id.btn_group);
            if (btnGroup == null) {
                id = R.id.btn_group;
                break missingId;
            }
            custom = rootView.findViewById(R.id.custom);
            if (custom == null) {
                id = R.id.custom;
                break missingId;
            }
            lineGroup = rootView.findViewById(R.id.line_group);
            if (lineGroup == null) {
                id = R.id.line_group;
                break missingId;
            }
            modelBackBack = rootView.findViewById(R.id.model_back_back);
            if (modelBackBack == null) {
                id = R.id.model_back_back;
                break missingId;
            }
            modelClearClr = rootView.findViewById(R.id.model_ClearClr);
            if (modelClearClr == null) {
                id = R.id.model_ClearClr;
                break missingId;
            }
            spOperation = rootView.findViewById(R.id.sp_operation);
            if (spOperation == null) {
                id = R.id.sp_operation;
                break missingId;
            }
            spPort = rootView.findViewById(R.id.sp_port);
            if (spPort == null) {
                id = R.id.sp_port;
                break missingId;
            }
            tvBig = rootView.findViewById(R.id.tv_big);
            if (tvBig == null) {
                id = R.id.tv_big;
                break missingId;
            }
            tvSmall = rootView.findViewById(R.id.tv_small);
            if (tvSmall == null) {
                id = R.id.tv_small;
                break missingId;
            }
            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new SculptBinding((RelativeLayout)rootView, btnGroup, custom, lineGroup, modelBackBack, modelClearClr, spOperation, spPort, tvBig, tvSmall);
        }
        // Reached only via break; getResourceName turns the stored int ID into its
        // package-qualified name, e.g. one ending in id/line_group, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
