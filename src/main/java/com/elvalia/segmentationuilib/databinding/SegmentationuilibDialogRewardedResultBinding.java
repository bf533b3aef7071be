/*
 * Finds the views of the rewarded result dialog by id once in the constructor and exposes them as
 * final fields, including the image and the pro holder, for the caller to fill, show or hide.
 * bind() is empty because nothing in this layout is driven by state.
 */
package com.elvalia.segmentationuilib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.elvalia.segmentationuilib.R;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout segmentationuilib_dialog_rewarded_result, written by hand in place of the
 * data binding compiler's.
 */
public class SegmentationuilibDialogRewardedResultBinding extends HandWrittenBinding {

    public final TextView appName;
    public final TextView title;
    public final TextView desc;
    public final ImageView image;
    public final View proHolder;
    public final View dismissBtn;

    public SegmentationuilibDialogRewardedResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        appName = root.findViewById(R.id.appName);
        title = root.findViewById(R.id.title);
        desc = root.findViewById(R.id.desc);
        image = root.findViewById(R.id.image);
        proHolder = root.findViewById(R.id.proHolder);
        dismissBtn = root.findViewById(R.id.dismissBtn);
    }

    @Override
    protected void bind() {
    }
}
