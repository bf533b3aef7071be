/*
 * Holds the segmentation screen's views, looked up once by id in the constructor, and four
 * view-state objects that the caller sets one at a time. Each setter stores its state and then
 * calls the base class's changed(). bind() reads all four states together, so setting one state
 * also reapplies the others. A state that is still null leaves its view as it was, except for the
 * loading overlay and the path button, which fall back to hidden and disabled.
 */
package com.elvalia.segmentationuilib.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.elvalia.segmentationuilib.LoadingViewState;
import com.elvalia.segmentationuilib.MainViewState;
import com.elvalia.segmentationuilib.R;
import com.elvalia.segmentationuilib.SegmentationResultViewState;
import com.elvalia.segmentationuilib.SegmentationTypeViewState;
import com.elvalia.segmentationuilib.util.onboarding.OnBoardView;
import com.elvalia.segmentationuilib.views.main.SegmentationMainView;
import com.elvalia.segmentationuilib.views.segmentation.SegmentationView;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout fragment_segmentation, written by hand in place of the data binding
 * compiler's: the loading overlay follows loadingState, the picture takes resultState's mask and
 * typeState's effect, and the path button is enabled while mainState has a path.
 */
public class FragmentSegmentationBinding extends HandWrittenBinding {

    public final SegmentationMainView mainView;
    public final SegmentationView segmentationView;
    public final OnBoardView onBoardView;
    public final View saveButton;
    public final View pathButton;
    public final View backButton;
    public final View layoutMainLoading;

    private LoadingViewState loadingState;
    private SegmentationTypeViewState typeState;
    private SegmentationResultViewState resultState;
    private MainViewState mainState;

    /**
     * findViewById returns null for an id that is missing from the inflated layout, and the final
     * field would then hold null.
     */
    public FragmentSegmentationBinding(DataBindingComponent component, View root) {
        super(component, root);
        mainView = root.findViewById(R.id.mainView);
        segmentationView = root.findViewById(R.id.segmentationView);
        onBoardView = root.findViewById(R.id.onBoardView);
        saveButton = root.findViewById(R.id.saveButton);
        pathButton = root.findViewById(R.id.pathButton);
        backButton = root.findViewById(R.id.backButton);
        layoutMainLoading = root.findViewById(R.id.layoutMainLoading);
    }

    public LoadingViewState getLoadingState() {
        return loadingState;
    }

    /**
     * Each setter stores its value before calling changed(), so the base class already sees the
     * new state.
     */
    public void setLoadingState(LoadingViewState loadingState) {
        this.loadingState = loadingState;
        changed();
    }

    public SegmentationTypeViewState getTypeState() {
        return typeState;
    }

    public void setTypeState(SegmentationTypeViewState typeState) {
        this.typeState = typeState;
        changed();
    }

    public SegmentationResultViewState getResultState() {
        return resultState;
    }

    public void setResultState(SegmentationResultViewState resultState) {
        this.resultState = resultState;
        changed();
    }

    public MainViewState getMainState() {
        return mainState;
    }

    public void setMainState(MainViewState mainState) {
        this.mainState = mainState;
        changed();
    }

    @Override
    protected void bind() {
        // A missing loadingState hides the overlay. The overlay shows only while the wrapped
        // Resource is loading, and a LoadingViewState with a null resource reports false.
        layoutMainLoading.setVisibility(loadingState != null && loadingState.isLoading() ? View.VISIBLE : View.GONE);
        // The type and the result are pushed only once they are set, so the picture keeps its last
        // values until then. SegmentationResultViewState.empty() passes a null result through.
        if (typeState != null) {
            segmentationView.setCurrentSegmentationType(typeState.getType());
        }
        if (resultState != null) {
            segmentationView.setSegmentationResult(resultState.getResult());
        }
        // path() turns a null path into "", so the button is disabled when there is no main state
        // or no chosen effect. For example, path "background/3" enables it.
        pathButton.setEnabled(mainState != null && !mainState.path().isEmpty());
    }
}
