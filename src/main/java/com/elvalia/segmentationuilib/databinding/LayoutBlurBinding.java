package com.elvalia.segmentationuilib.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;

import com.elvalia.segmentationuilib.R;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout layout_blur, written by hand in place of the data binding compiler's.
 */
public class LayoutBlurBinding extends HandWrittenBinding {

    public final SeekBar seekBarBlurLevel;

    public LayoutBlurBinding(DataBindingComponent component, View root) {
        super(component, root);
        // A layout without this id leaves the field null.
        seekBarBlurLevel = root.findViewById(R.id.seekBarBlurLevel);
    }

    /**
     * There is no state to apply, so the blur slider is read and set through seekBarBlurLevel.
     */
    @Override
    protected void bind() {
    }
}
