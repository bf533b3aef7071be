package com.elvalia.segmentationuilib.views.outline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvalia.segmentationuilib.R;
import com.elvalia.segmentationuilib.databinding.ViewOutlineControllerBinding;
import com.elvalia.segmentationuilib.views.outline.model.OutlineViewData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class OutlineControllerView extends FrameLayout {
    /*
    * Binding of the view
    * */
    public final ViewOutlineControllerBinding binding;

    /*
    * First frame of the view
    * */
    public final FrameLayout firstFrame;

    /*
    * Second frame of the view
    * */
    public final FrameLayout secondFrame;

    /*
    * Third frame of the view
    * */
    public final FrameLayout thirdFrame;

    /*
    * Current view type change listener
    * */
    public Function1<?, Unit> currentOutlineViewTypeChangeListener;

    /**
     * Public field, also written by its setter; null until one is assigned.
     */
    public Function0<Unit> newPathRequestListener;

    /*
    * On apply clicked listener
    * */
    public Function0<Unit> onApplyClickedListener;

    /*
    * On cancel clicked listener
    * */
    public Function0<Unit> onCancelClickedListener;

    /**
     * Accepts any function taking a supertype of OutlineViewData; the getter narrows it back.
     */
    public Function1<? super OutlineViewData, Unit> outlineViewDataChangedListener;

    /*
    * Constructor
    * */
    public OutlineControllerView(@NotNull Context context) {
        this(context, null);
    }

    /*
    * Constructor
    * */
    public OutlineControllerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as the style attribute, so no theme default style is looked up.
        this(context, attrs, 0);
    }

    /*
    * Constructor
    * */
    public OutlineControllerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the inflated layout becomes a child of this FrameLayout.
        ViewDataBinding inflate = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_outline_controller,
                this,
                true
        );
        // The cast holds only because view_outline_controller generates
        // ViewOutlineControllerBinding.
        binding = (ViewOutlineControllerBinding) inflate;

        // These frames are not attached here; they have no parent until a caller adds them.
        firstFrame = new FrameLayout(context);
        secondFrame = new FrameLayout(context);
        thirdFrame = new FrameLayout(context);
    }

    /*
    * Accepts a unique id; the value is not stored
    * */
    public final void setUniqueId(@NotNull String uniqueId) {

    }

    /*
    * Returns current outline view type change listener
    * */
    public final Function1<?, Unit> getCurrentOutlineViewTypeChangeListener() {
        // Null until a listener is set.
        return currentOutlineViewTypeChangeListener;
    }

    /*
    * Sets current outline view type change listener
    * */
    public final void setCurrentOutlineViewTypeChangeListener(
            Function1<?, Unit> currentOutlineViewTypeChangeListener
    ) {
        // Stored without a check, so null clears the listener.
        this.currentOutlineViewTypeChangeListener = currentOutlineViewTypeChangeListener;
    }

    /*
    * Returns new path request listener
    * */
    public final Function0<Unit> getNewPathRequestListener() {
        return newPathRequestListener;
    }

    /*
    * Sets new path request listener
    * */
    public final void setNewPathRequestListener(
            Function0<Unit> newPathRequestListener
    ) {
        this.newPathRequestListener = newPathRequestListener;
    }

    /*
    * Returns on apply clicked listener
    * */
    public final Function0<Unit> getOnApplyClickedListener() {
        return onApplyClickedListener;
    }

    /*
    * Sets on apply clicked listener
    * */
    public final void setOnApplyClickedListener(
            Function0<Unit> onApplyClickedListener
    ) {
        this.onApplyClickedListener = onApplyClickedListener;
    }

    /*
    * Returns on cancel clicked listener
    * */
    public final Function0<Unit> getOnCancelClickedListener() {
        return onCancelClickedListener;
    }

    /*
    * Sets on cancel clicked listener
    * */
    public final void setOnCancelClickedListener(
            Function0<Unit> onCancelClickedListener
    ) {
        this.onCancelClickedListener = onCancelClickedListener;
    }

    /*
    * Returns outline view data changed listener
    * */
    @SuppressWarnings("unchecked")
    public final Function1<OutlineViewData, Unit> getOutlineViewDataChangedListener() {
        // Unchecked cast: a function taking a supertype of OutlineViewData also accepts
        // OutlineViewData, so calls through it hold.
        return (Function1<OutlineViewData, Unit>) outlineViewDataChangedListener;
    }

    /*
    * Sets outline view data changed listener
    * */
    public final void setOutlineViewDataChangedListener(Function1<? super OutlineViewData, Unit> outlineViewDataChangedListener) {
        this.outlineViewDataChangedListener = outlineViewDataChangedListener;
    }

    /**
     * Hands the list straight to outlineListView; this view keeps no reference to it.
     */
    public final void setOutlineViewDataList(List<OutlineViewData> outlineViewDataList) {
        binding.outlineListView.setOutlineDataList(outlineViewDataList);
    }

}
