/*
 * Inflates or binds the title_bar_lamps layout, holding an ImageButton with ID setting and a
 * TextView with ID tv_title under a RelativeLayout root. Both inflate overloads end in bind, which
 * checks setting then tv_title and throws NullPointerException naming the first one absent.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

public final class TitleBarLampsBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageButton setting;

    public final TextView tvTitle;

    private TitleBarLampsBinding(RelativeLayout rootView, ImageButton setting, TextView tvTitle) {
        this.rootView = rootView;
        this.setting = setting;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the root's XML layout attributes are not applied until a container
     * adds it.
     */
    public static TitleBarLampsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleBarLampsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_bar_lamps, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);

    }

    public static TitleBarLampsBinding bind(View rootView) {
        ImageButton setting;
        TextView tvTitle;
        int id;
        // A failed lookup records its ID and breaks to the throw below; e.g. if setting is
        // missing, tv_title is never looked up.
        missingId: {
            setting = rootView.findViewById(R.id.setting);
            if (setting == null) {
                id = R.id.setting;
                break missingId;
            }
            tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                id = R.id.tv_title;
                break missingId;
            }
            // The cast requires the layout root to be a RelativeLayout.
            return new TitleBarLampsBinding((RelativeLayout)rootView, setting, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
