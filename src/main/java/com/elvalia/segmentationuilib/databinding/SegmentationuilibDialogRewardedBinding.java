/*
 * Finds the rewarded dialog's views by id once in the constructor and exposes them as final fields
 * for the caller to fill and wire up. bind() is empty because the layout has no bound state, so
 * changes signalled to the base class update none of these views.
 */
package com.elvalia.segmentationuilib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.elvalia.segmentationuilib.R;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout segmentationuilib_dialog_rewarded, written by hand in place of the data
 * binding compiler's.
 */
public class SegmentationuilibDialogRewardedBinding extends HandWrittenBinding {

    public final TextView appName;
    public final ImageView icon;
    public final View dismissBtn;
    public final View proceedBtn;
    public final View skipBtn;

    public SegmentationuilibDialogRewardedBinding(DataBindingComponent component, View root) {
        super(component, root);
        appName = root.findViewById(R.id.appName);
        icon = root.findViewById(R.id.icon);
        dismissBtn = root.findViewById(R.id.dismissBtn);
        proceedBtn = root.findViewById(R.id.proceedBtn);
        skipBtn = root.findViewById(R.id.skipBtn);
    }

    @Override
    protected void bind() {
    }
}
