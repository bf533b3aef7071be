package net.elvalia.stickerkeyboardlib.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import net.elvalia.stickerkeyboardlib.R;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout fragment_native_ad, written by hand in place of the data binding compiler's.
 */
public class FragmentNativeAdBinding extends HandWrittenBinding {

    public final View nativeAdView;

    public FragmentNativeAdBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Null when the inflated layout has no nativeAdView.
        nativeAdView = root.findViewById(R.id.nativeAdView);
    }

    @Override
    protected void bind() {
    }
}
