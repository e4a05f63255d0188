/*
 * Holds the views of one device list row so DeviceAdapter can bind them without repeated lookups.
 * The views come as six numbered sets of a layout, a detail text view, a value text view and a
 * share checkbox, plus single views for name, size, status, transfer state and progress. Four
 * arrays list the numbered sets in order.
 */
package com.galrevan.ui.ShareManager;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holder to cell operator.
 *
 */
class DeviceViewHolder {
    /**
     * Back-reference to the adapter that created this holder.
     */
    final DeviceAdapter adapter;
    ImageView icon;
    TextView typeTextView;
    LinearLayout shareItemLayout1;
    LinearLayout shareItemLayout2;
    LinearLayout shareItemLayout3;
    LinearLayout shareItemLayout4;
    LinearLayout shareItemLayout5;
    LinearLayout shareItemLayout6;

    TextView detailTextView1;
    TextView detailTextView2;
    TextView detailTextView3;
    TextView detailTextView4;
    TextView detailTextView5;
    TextView detailTextView6;

    TextView valueTextView1;
    TextView valueTextView2;
    TextView valueTextView3;
    TextView valueTextView4;
    TextView valueTextView5;
    TextView valueTextView6;

    CheckBox shareCheckBox1;
    CheckBox shareCheckBox2;
    CheckBox shareCheckBox3;
    CheckBox shareCheckBox4;
    CheckBox shareCheckBox5;
    CheckBox shareCheckBox6;

    TextView nameTextView;
    TextView sizeTextView;
    CheckBox checkBox;
    ImageView statusIcon;
    LinearLayout contentLayout;
    LinearLayout buttonLayout;
    LinearLayout optionsLayout;

    TextView transferStatusTextView;
    ProgressBar progressBar;
    ShareProgressBar shareProgressBar;

    /**
     * The four arrays are parallel, with six slots each.
     */
    TextView[] detailTextViews;
    TextView[] valueTextViews;
    CheckBox[] shareCheckBoxes;
    LinearLayout[] shareItemLayouts;

    /**
     * Each array is ordered so that index i comes from the field numbered i+1. This matches the
     * checkboxN to index N-1 rule that DeviceItemClickListener uses.
     */
    DeviceViewHolder(final DeviceAdapter deviceAdapter) {
        adapter = deviceAdapter;

        detailTextViews = new TextView[] { detailTextView1, detailTextView2, detailTextView3,
                detailTextView4, detailTextView5, detailTextView6 };

        valueTextViews = new TextView[] { valueTextView1, valueTextView2, valueTextView3,
                valueTextView4, valueTextView5, valueTextView6 };

        shareCheckBoxes = new CheckBox[] { shareCheckBox1, shareCheckBox2, shareCheckBox3,
                shareCheckBox4, shareCheckBox5, shareCheckBox6 };

        shareItemLayouts = new LinearLayout[] { shareItemLayout1, shareItemLayout2,
                shareItemLayout3, shareItemLayout4, shareItemLayout5, shareItemLayout6 };
    }
}
