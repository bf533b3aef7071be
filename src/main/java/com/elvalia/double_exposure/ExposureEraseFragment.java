/*
 * Hosts the mask editing screen: onCreateView builds an ExposureEraseView from the static
 * sourceExposure and places it between the header and the brush-size slider. Button clicks pass
 * through eraseClickHandler to the view's undo, redo, mode and export calls. The view reports undo
 * and redo availability back through the UndoRedoListener methods, which swap the button images
 * between their normal and gray forms. The code reads each static field without a null check:
 * sourceExposure must be set before the view is created, saveListener before a save, and
 * releaseListener before the fragment is destroyed.
 */
package com.elvalia.double_exposure;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ExposureEraseFragment extends Fragment implements ExposureEraseView.UndoRedoListener {
    /**
     * Static, so every instance shares it; onCreateView reads the bitmaps, blend mode, mask matrix
     * info and foreground color from it.
     */
    public static ExposureView sourceExposure;
    public LinearLayout seekbarContainer;
    public ExposureEraseView eraseView;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView drawButton;
    public ImageView eraseButton;

    /**
     * Mirrors the view's mode so eraseClickHandler can tell a repeat tap on the active tool from a
     * switch; both start as ERASE.
     */
    public ExposureEraseView.EraserMode eraserMode = ExposureEraseView.EraserMode.ERASE;
    /**
     * Receives the exported mask on save; static like sourceExposure, so the last assignment
     * applies to all instances.
     */
    public static BitmapSaveListener saveListener;
    public static ReleaseListener releaseListener;

    /**
     * Kept as fields so the same drawables can be retinted white for the active tool and gray for
     * the inactive one when the mode changes.
     */
    public Drawable drawIcon;
    public Drawable eraseActiveIcon;

    public interface BitmapSaveListener {
        void onSave(Bitmap exportedBitmap);
    }

    public interface ReleaseListener {
        void onRelease();
    }

    /**
     * Called by ExposureEraseView when its committed stroke list stops being empty, either after a
     * finished stroke or after a redo.
     */
    @Override
    public void onUndoEnabled() {
        undoButton.setImageResource(R.drawable.ic_undo);
    }

    @Override
    public void onUndoDisabled() {
        undoButton.setImageResource(R.drawable.ic_undo_gray);
    }

    @Override
    public void onRedoEnabled() {
        redoButton.setImageResource(R.drawable.ic_redo);
    }

    @Override
    public void onRedoDisabled() {
        redoButton.setImageResource(R.drawable.ic_redo_gray);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exposure_erase, container, false);

        seekbarContainer = view.findViewById(R.id.eraser_seekbar_container);

        SeekBar seekBar = view.findViewById(R.id.eraser_seekbar);
        // Progress 0 to 85 maps to stroke widths 15 to 100 through the +15 offset below; for
        // example, progress 35 gives the view's default width of 50.
        seekBar.setMax(85);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, including the setProgress call at the end of onCreateView, pushes
                // the width to the view. The width applies only to later strokes, because each
                // committed stroke keeps its own width.
                eraseView.setEraserStrokeWidth(progress + 15);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        drawButton = view.findViewById(R.id.eraser_draw);
        // The draw icon starts gray and the eraser icon white because the view starts in ERASE
        // mode.
        drawIcon = getContext().getResources().getDrawable(R.drawable.ic_edit);
        drawIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        drawButton.setImageDrawable(drawIcon);

        eraseButton = view.findViewById(R.id.eraser_erase);
        eraseActiveIcon = getContext().getResources().getDrawable(R.drawable.eraser_active);

        eraseActiveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        eraseButton.setImageDrawable(eraseActiveIcon);

        RelativeLayout mainLayout = view.findViewById(R.id.main_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Fills the space between header and slider; the view's onSizeChanged then fits the image
        // into whatever size this leaves.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.eraser_header);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.eraser_seekbar_container);

        // Passing this as the listener lets the view drive the undo and redo button images.
        eraseView = new ExposureEraseView(getContext(), sourceExposure.srcBitmap,
                sourceExposure.maskBitmap, sourceExposure.getDstBitmap(),
                sourceExposure.blendMode, this, sourceExposure.getMaskMatrixInfo(), sourceExposure.foregroundColor);
        eraseView.setLayoutParams(layoutParams);
        // Inserted at child index 1 rather than appended, so in drawing order it sits above the
        // first child and below the later ones.
        mainLayout.addView(eraseView, 1, layoutParams);
        eraseView.setBackgroundColor(Color.BLACK);

        undoButton = view.findViewById(R.id.eraser_undo);
        redoButton = view.findViewById(R.id.eraser_redo);

        // Runs after eraseView exists so the slider reflects its stroke width (progress is the
        // width less 15); this also fires onProgressChanged, which writes the same width back.
        seekBar.setProgress(eraseView.getEraserStrokeWidth() - 15);

        return view;
    }

    /**
     * Matches the clicked view by id. Tapping the tool that is already active toggles the slider;
     * tapping the other tool swaps the icon tints and leaves the slider as it is. Either way, the
     * mode is then set on both the fragment and the view.
     */
    public void eraseClickHandler(View view) {
        if (view.getId() == R.id.eraser_maq_back) {
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.eraser_undo) {
            eraseView.undo();
        } else if (view.getId() == R.id.eraser_redo) {
            eraseView.redo();
        } else if (view.getId() == R.id.eraser_save) {
            // Exports before popBackStack, while the view and its bitmaps are still in place; the
            // listener receives an ALPHA_8 mask at roughly the image size.
            Bitmap finalBitmap = eraseView.exportBitmap();
            saveListener.onSave(finalBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (view.getId() == R.id.eraser_erase) {
            if (eraserMode == ExposureEraseView.EraserMode.ERASE) {
                if (seekbarContainer.getVisibility() == View.VISIBLE) {
                    seekbarContainer.setVisibility(View.INVISIBLE);
                } else {
                    seekbarContainer.setVisibility(View.VISIBLE);
                }
            } else {
                drawIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                drawButton.setImageDrawable(drawIcon);

                eraseActiveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                eraseButton.setImageDrawable(eraseActiveIcon);
            }
            eraserMode = ExposureEraseView.EraserMode.ERASE;
            eraseView.setEraserMode(ExposureEraseView.EraserMode.ERASE);
        } else if (view.getId() == R.id.eraser_draw) {
            if (eraserMode == ExposureEraseView.EraserMode.DRAW) {
                if (seekbarContainer.getVisibility() == View.VISIBLE) {
                    seekbarContainer.setVisibility(View.INVISIBLE);
                } else {
                    seekbarContainer.setVisibility(View.VISIBLE);
                }
            } else {
                drawIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                drawButton.setImageDrawable(drawIcon);

                eraseActiveIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                eraseButton.setImageDrawable(eraseActiveIcon);
            }
            eraserMode = ExposureEraseView.EraserMode.DRAW;
            eraseView.setEraserMode(ExposureEraseView.EraserMode.DRAW);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the owner is notified while this fragment's fields are
        // still set.
        releaseListener.onRelease();
        super.onDestroy();
    }
}
