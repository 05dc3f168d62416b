/*
 * Inflates or binds the settings layout and exposes sixteen required views as public final fields:
 * seven TextViews, two EditTexts, two SeekBars, two Spinners, a Button, a CheckBox and a
 * ScrollView, next to a private RelativeLayout root. Both inflate overloads funnel into bind,
 * which checks every ID in declaration order and either returns a fully populated binding or
 * throws NullPointerException naming the first missing one. No field is null once a binding
 * exists, since the constructor is reached only after all lookups succeed.
 */
package com.dorneto.h807sb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorneto.h807sb.R;

/**
* setting.xml
*/
public final class SettingBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot, so callers reach the root typed as
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final TextView Bright;

    public final TextView Speed;

    public final TextView TextBright;

    public final TextView TextSpeed;

    public final Button btEditSculpt;

    public final CheckBox checkBox1;

    public final EditText height;

    public final ScrollView scrollView1;

    public final SeekBar seekBar2;

    public final SeekBar seekBar3;

    public final Spinner spLanguage;

    public final Spinner spinner1;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final EditText width;

    /**
     * Arguments arrive in the same order as the fields, which is also the order bind looks them
     * up; keep all three in step when adding or removing a view.
     */
    private SettingBinding(RelativeLayout rootView, TextView Bright, TextView Speed,
            TextView TextBright, TextView TextSpeed, Button btEditSculpt, CheckBox checkBox1,
            EditText height, ScrollView scrollView1, SeekBar seekBar2, SeekBar seekBar3,
            Spinner spLanguage, Spinner spinner1, TextView textView1, TextView textView2,
            TextView textView3, EditText width) {
        this.rootView = rootView;
        this.Bright = Bright;
        this.Speed = Speed;
        this.TextBright = TextBright;
        this.TextSpeed = TextSpeed;
        this.btEditSculpt = btEditSculpt;
        this.checkBox1 = checkBox1;
        this.height = height;
        this.scrollView1 = scrollView1;
        this.seekBar2 = seekBar2;
        this.seekBar3 = seekBar3;
        this.spLanguage = spLanguage;
        this.spinner1 = spinner1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.width = width;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes from the XML are not turned into
     * layout params.
     */
    public static SettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching waits for the flag, and with
        // attachToParent true a null parent makes addView throw.
        View root = inflater.inflate(R.layout.setting, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * findViewById searches the root and its descendants, so bind works on any RelativeLayout
     * whose subtree carries these IDs, not only one produced by inflate.
     */
    public static SettingBinding bind(View rootView) {
        TextView Bright;
        TextView Speed;
        TextView TextBright;
        TextView TextSpeed;
        Button btEditSculpt;
        CheckBox checkBox1;
        EditText height;
        ScrollView scrollView1;
        SeekBar seekBar2;
        SeekBar seekBar3;
        Spinner spLanguage;
        Spinner spinner1;

        TextView textView1, textView2, textView3;
        EditText width;
        int id;
        // Each failed lookup stores its ID and breaks out of this block to the shared throw, so
        // checking stops at the first missing view; e.g. with both seekBar2 and width absent, only
        // seekBar2 is reported.
        missingId: {
            // The lookups rely on each ID naming a view of the declared type; a different type gives
            // ClassCastException instead of the missing-view message.
            Bright = rootView.findViewById(R.id.Bright);
            if (Bright == null) {
                id = R.id.Bright;
                break missingId;
            }
            Speed = rootView.findViewById(R.id.Speed);
            if (Speed == null) {
                id = R.id.Speed;
                break missingId;
            }
            TextBright = rootView.findViewById(R.id.TextBright);
            if (TextBright == null) {
                id = R.id.TextBright;
                break missingId;
            }
            TextSpeed = rootView.findViewById(R.id.TextSpeed);
            if (TextSpeed == null) {
                id = R.id.TextSpeed;
                break missingId;
            }
            btEditSculpt = rootView.findViewById(R.id.btEditSculpt);
            if (btEditSculpt == null) {
                id = R.id.btEditSculpt;
                break missingId;
            }
            checkBox1 = rootView.findViewById(R.id.checkBox1);
            if (checkBox1 == null) {
                id = R.id.checkBox1;
                break missingId;
            }
            height = rootView.findViewById(R.id.height);
            if (height == null) {
                id = R.id.height;
                break missingId;
            }
            scrollView1 = rootView.findViewById(R.id.scrollView1);
            if (scrollView1 == null) {
                id = R.id.scrollView1;
                break missingId;
            }
            seekBar2 = rootView.findViewById(R.id.seekBar2);
            if (seekBar2 == null) {
                id = R.id.seekBar2;
                break missingId;
            }
            seekBar3 = rootView.findViewById(R.id.seekBar3);
            if (seekBar3 == null) {
                id = R.id.seekBar3;
                break missingId;
            }
            // The field name differs from the ID here: sp_language maps to spLanguage, while most
            // other IDs in this layout keep their exact spelling.
            spLanguage = rootView.findViewById(R.id.sp_language);
            if (spLanguage == null) {
                id = R.id.sp_language;
                break missingId;
            }
            spinner1 = rootView.findViewById(R.id.spinner1);
            if (spinner1 == null) {
                id = R.id.spinner1;
                break missingId;
            }
            textView1 = rootView.findViewById(R.id.textView1);
            if (textView1 == null) {
                id = R.id.textView1;
                break missingId;
            }
            textView2 = rootView.findViewById(R.id.textView2);
            if (textView2 == null) {
                id = R.id.textView2;
                break missingId;
            }
            textView3 = rootView.findViewById(R.id.textView3);
            if (textView3 == null) {
                id = R.id.textView3;
                break missingId;
            }
            width = rootView.findViewById(R.id.width);
            if (width == null) {
                id = R.id.width;
                break missingId;
            }
            // Reached only when all sixteen lookups succeeded; the cast demands that the layout
            // root be a RelativeLayout, or ClassCastException is thrown.
            return new SettingBinding((RelativeLayout)rootView, Bright, Speed, TextBright, TextSpeed, btEditSculpt, checkBox1, height, scrollView1, seekBar2, seekBar3, spLanguage, spinner1, textView1, textView2, textView3, width);
        }
        // Converts the stored int ID to its package-qualified resource name, e.g. one ending in
        // id/checkBox1, so the exception message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
