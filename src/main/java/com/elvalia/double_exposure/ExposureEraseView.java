/*
 * Edits a mask over a double-exposure image: touches become Paths in unzoomed view coordinates,
 * each tagged with a width and an EraserMode. onDraw draws them over the destination bitmap inside
 * a saved canvas layer, painting ERASE strokes and clearing DRAW strokes. One-finger gestures
 * draw, and two-finger gestures pan and zoom userMatrix, which onDraw applies on top of baseMatrix
 * and imageMatrix from onSizeChanged. Committed strokes live in three parallel lists with mirror
 * lists for redo, and UndoRedoListener hears only when either side turns empty or non-empty.
 * exportBitmap replays the strokes without userMatrix into an ALPHA_8 bitmap cropped back to image
 * size.
 */
package com.elvalia.double_exposure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;

public class ExposureEraseView extends ExposureView {

    /**
     * Callbacks fire only on transitions: the undo pair when strokePaths turns empty or non-empty,
     * the redo pair when undonePaths does or when a new touch discards it.
     */
    public interface UndoRedoListener {
        void onUndoEnabled();
        void onUndoDisabled();
        void onRedoEnabled();
        void onRedoDisabled();
    }

    public enum EraserMode {
        DRAW, ERASE
    }

    /**
     * Parallel lists: index i of strokePaths, strokeWidths and strokeModes describe the same
     * stroke, and each add or remove touches all three together so the indices stay aligned; the
     * undone lists follow the same rule as a redo stack.
     */
    public ArrayList<Path> strokePaths = new ArrayList<>();
    public ArrayList<Path> undonePaths = new ArrayList<>();

    public ArrayList<Integer> strokeWidths = new ArrayList<>();
    public ArrayList<Integer> undoneStrokeWidths = new ArrayList<>();

    public ArrayList<EraserMode> strokeModes = new ArrayList<>();
    public ArrayList<EraserMode> undoneStrokeModes = new ArrayList<>();

    public Paint strokePaint;
    /**
     * Stroke in progress; a single-touch ACTION_UP adds it to strokePaths and replaces it with a
     * new Path rather than resetting it, so the committed path keeps its points.
     */
    public Path currentPath;

    public UndoRedoListener undoRedoListener;

    public int eraserStrokeWidth = 50;
    /**
     * Last per-event factor from the pinch detector, applied to userMatrix on each multi-pointer
     * move.
     */
    public float pinchScale = 1f;

    /**
     * Zoom and pan shown over the fitted image; touches are mapped through its inverse, so stored
     * paths do not depend on the current zoom.
     */
    public Matrix userMatrix = new Matrix();
    public Matrix inverseUserMatrix = new Matrix();

    public float lastTouchX;
    public float lastTouchY;

    public PointF midPoint = new PointF();
    public boolean isSingleTouch = true;

    public ScaleGestureDetector pinchDetector;

    public float bitmapScale = 1f;
    public float maskScale = 1f;
    public RectF maskRect;
    public float imageFitScale = 1f;

    public EraserMode eraserMode;

    /**
     * Pointer whose movement drives panning; it is handed to the remaining finger when this one
     * lifts.
     */
    public int panPointerId = MotionEvent.INVALID_POINTER_ID;

    public float[] matrixValues = new float[9];

    public PorterDuffXfermode clearXfermode;

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous scale event, so this is an incremental
            // factor clamped to 0.1..maxScale; ACTION_MOVE clamps the total zoom again.
            pinchScale = detector.getScaleFactor();

            pinchScale = Math.max(.1f, Math.min(pinchScale, maxScale));
            return true;
        }
    }

    public ExposureEraseView(Context context, Bitmap srcBit, Bitmap maskBit, Bitmap dstBit,
                             BLEND_MODES blendMode, UndoRedoListener undoRedoListener,
                             RectF maskRect, int foregroundColor) {
        super(context, srcBit, maskBit);
        this.srcBitmap = srcBit;
        // Starts in ERASE to match the fragment's initial mode and icons.
        eraserMode = EraserMode.ERASE;
        currentPath = new Path();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setFilterBitmap(true);
        // Initial width only; onDraw sets the width for each stroke before its drawPath.
        strokePaint.setStrokeWidth(eraserStrokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        setBlendMode(blendMode);
        this.dstBitmap = dstBit;

        pinchDetector = new ScaleGestureDetector(context, new ScaleListener());

        this.undoRedoListener = undoRedoListener;
        this.maskRect = maskRect;
        this.foregroundColor = foregroundColor;
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        updateMatrices(w, h);
    }

    private void updateMatrices(int w, int h) {
        // Skips zero sizes, which would make the fit scale zero and leave nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Fits and centers the image: a 2000x1000 image in a 1080x1920 view gives min(0.54, 1.92)
        // = 0.54, so a 1080x540 image offset by (0, 690).
        imageFitScale = Math.min((float) w / imageWidth, (float) h / imageHeight);

        baseMatrix = new Matrix();
        baseMatrix.reset();
        baseMatrix.postScale(imageFitScale, imageFitScale);
        baseMatrix.postTranslate((w - imageWidth * imageFitScale) / 2,
                (h - imageHeight * imageFitScale) / 2);

        // imageRect becomes the fitted image's on-screen rectangle, which onDraw clips to.
        imageRect = new RectF(0, 0, imageWidth, imageHeight);
        baseMatrix.mapRect(imageRect);

        imageMatrix = new Matrix();
        imageMatrix.reset();
        // bitmapScale is the fitted image size relative to the mask bitmap. maskRect.left and top
        // multiply that ratio into maskScale, and maskRect.right and bottom, times bitmapScale,
        // offset the centered mask, so maskRect is read as packed parameters.
        bitmapScale = Math.max(imageWidth * imageFitScale / maskBitmap.getWidth(),
                imageHeight * imageFitScale / maskBitmap.getHeight());
        maskScale = Math.max(imageWidth * imageFitScale * maskRect.left / maskBitmap.getWidth(),
                imageHeight * imageFitScale * maskRect.top / maskBitmap.getHeight());
        imageMatrix.postScale(maskScale, maskScale);
        imageMatrix.postTranslate((w - maskBitmap.getWidth() * maskScale) / 2 + maskRect.right * bitmapScale,
                (h - maskBitmap.getHeight() * maskScale) / 2 + maskRect.bottom * bitmapScale);

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The touch point mapped through the inverse of userMatrix, so paths are recorded in
        // unzoomed coordinates; x and y stay in screen coordinates for panning.
        float[] transformedPoint = new float[] {event.getX(), event.getY()};

        userMatrix.invert(inverseUserMatrix);
        inverseUserMatrix.mapPoints(transformedPoint);

        float x = event.getX();
        float y = event.getY();

        // The detector sees every event before the switch, so pinchScale is current when
        // ACTION_MOVE applies it.
        pinchDetector.onTouchEvent(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Any new touch discards the redo stacks, so redo is only possible right after an
                // undo.
                isSingleTouch = true;
                undoRedoListener.onRedoDisabled();
                undonePaths.clear();
                undoneStrokeWidths.clear();
                undoneStrokeModes.clear();

                if (eraserMode != null) {
                    currentPath.moveTo(transformedPoint[0], transformedPoint[1]);
                }

                lastTouchX = x;
                lastTouchY = y;
                panPointerId = event.getPointerId(0);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into pan and zoom. The partial stroke is
                // dropped, and isSingleTouch stays false until the next ACTION_DOWN, so returning
                // to one finger never resumes drawing.
                currentPath.reset();
                isSingleTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = ((action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == panPointerId) {
                    // With two pointers, the remaining one is at the other index; rebasing
                    // lastTouch on it avoids a jump in the next pan delta.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    panPointerId = event.getPointerId(newPointerIndex);
                }
                currentPath.reset();
                isSingleTouch = false;
                break;

            case MotionEvent.ACTION_UP:
                // Commits only a gesture that stayed single-touch from start to finish; a pinch
                // that ends here leaves all three lists unchanged.
                if (event.getPointerCount() == 1 && isSingleTouch && eraserMode != null) {
                    strokeWidths.add(eraserStrokeWidth);

                    // Checked before the add, so the callback fires only on the empty-to-one
                    // transition.
                    if (strokePaths.size() == 0) {
                        undoRedoListener.onUndoEnabled();
                    }

                    strokePaths.add(currentPath);
                    strokeModes.add(eraserMode);

                    currentPath = new Path();
                }
                panPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                currentPath.reset();
                panPointerId = MotionEvent.INVALID_POINTER_ID;
                isSingleTouch = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(panPointerId);
                final float newX = event.getX(activePointerIndex);
                final float newY = event.getY(activePointerIndex);
                float dx = newX - lastTouchX;
                float dy = newY - lastTouchY;

                if (event.getPointerCount() == 1 && isSingleTouch && eraserMode != null) {
                    currentPath.lineTo(transformedPoint[0], transformedPoint[1]);
                } else {
                    midPoint.x = (event.getX(activePointerIndex) + midPoint.x) / 2;
                    midPoint.y = (event.getY(activePointerIndex) + midPoint.y) / 2;

                    PointF centerPoint = getCenterOfImage();

                    // Zoom is applied around the fitted image center, not around the fingers.
                    if (event.getPointerCount() > 1) {
                        userMatrix.postScale(pinchScale, pinchScale, centerPoint.x, centerPoint.y);
                    }

                    userMatrix.getValues(matrixValues);
                    // Reads the scale after this step's zoom; a value below 1 is scaled back to
                    // exactly 1, and one above maxScale down to exactly maxScale, so the user zoom
                    // stays in [1, maxScale].
                    float currentUserScale = matrixValues[Matrix.MSCALE_X];

                    if (currentUserScale < 1) {
                        userMatrix.postScale(1 / currentUserScale, 1 / currentUserScale, centerPoint.x, centerPoint.y);
                    }

                    if (currentUserScale > maxScale) {
                        userMatrix.postScale(maxScale / currentUserScale, maxScale / currentUserScale, centerPoint.x, centerPoint.y);
                    }

                    // Pans by the pan pointer's screen movement since the previous move.
                    userMatrix.postTranslate(dx, dy);

                    // Corners of the fitted image area in view coordinates; they are mapped into
                    // content coordinates below to check whether the zoomed image still covers
                    // them.
                    float[] topLeft = new float[] {
                            (viewWidth - imageWidth * imageFitScale) / 2,
                            (viewHeight - imageHeight * imageFitScale) / 2
                    };

                    float[] bottomRight = new float[] {
                            (viewWidth + imageWidth * imageFitScale) / 2,
                            (viewHeight + imageHeight * imageFitScale) / 2
                    };

                    userMatrix.invert(inverseUserMatrix);
                    inverseUserMatrix.mapPoints(topLeft);
                    inverseUserMatrix.mapPoints(bottomRight);

                    // keep the zoomed image covering the fitted image area
                    if (topLeft[0] < (viewWidth - imageWidth * imageFitScale) / 2) {
                        userMatrix.postTranslate(topLeft[0] - (viewWidth - imageWidth * imageFitScale) / 2, 0);
                    }

                    if (topLeft[1] < (viewHeight - imageHeight * imageFitScale) / 2) {
                        userMatrix.postTranslate(0, topLeft[1] - (viewHeight - imageHeight * imageFitScale) / 2);
                    }

                    if (bottomRight[0] > (viewWidth + imageWidth * imageFitScale) / 2) {
                        userMatrix.postTranslate(bottomRight[0] - (viewWidth + imageWidth * imageFitScale) / 2, 0);
                    }

                    if (bottomRight[1] > (viewHeight + imageHeight * imageFitScale) / 2) {
                        userMatrix.postTranslate(0, bottomRight[1] - (viewHeight + imageHeight * imageFitScale) / 2);
                    }

                    invalidate();
                }

                lastTouchX = newX;
                lastTouchY = newY;
                break;

        }
        // Redraws after every event so the live stroke follows the finger.
        postInvalidate();
        return true;
    }

    public void setEraserMode(EraserMode mode) {
        eraserMode = mode;
    }

    public void setEraserStrokeWidth(int width) {
        // Affects only the live stroke and strokes committed from now on; earlier strokes keep the
        // width stored in strokeWidths.
        eraserStrokeWidth = width;
    }

    public int getEraserStrokeWidth() {
        return eraserStrokeWidth;
    }

    @Override
    public void setInverseMode(boolean inverseMode) {
        // Stores the flag without invalidating; it takes effect on the next onDraw or
        // exportBitmap.
        this.inverseMode = inverseMode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imageRect != null) {
            // The clip is set before concat, so it stays in view coordinates and zoomed content
            // never spills outside the fitted image rectangle.
            canvas.clipRect(imageRect);
        }

        canvas.concat(userMatrix);
        int saveLayerCount;
        int newCount;
        switch (blendMode) {
            case MODE1:
            case MODE2:
                // Fills with foregroundColor, then draws the mask into an offscreen layer. A
                // second layer holding the destination bitmap and the strokes is composited onto
                // it on restore, through blendPaint with dstOutXfermode.
                canvas.drawColor(foregroundColor);
                bitmapPaint.setColorFilter(null);
                //save layer
                saveLayerCount = canvas.saveLayer(0,0,getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG);
                if (maskBitmap != null && !maskBitmap.isRecycled() && imageMatrix != null) {
                    canvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);
                }

                blendPaint.setXfermode(dstOutXfermode);

                //save layer
                newCount = canvas.saveLayer(0,0,getWidth(),getHeight(),blendPaint, Canvas.ALL_SAVE_FLAG);
                // In inverse mode, the layer is filled with foregroundColor first and the
                // destination bitmap is drawn through blendPaint, so that xfermode also applies
                // inside the layer.
                if (!inverseMode) {
                    if (dstBitmap != null && !dstBitmap.isRecycled() && baseMatrix != null) {
                        canvas.drawBitmap(dstBitmap, baseMatrix, null);
                    }
                } else {
                    canvas.drawColor(foregroundColor);
                    if (dstBitmap != null && !dstBitmap.isRecycled() && baseMatrix != null) {
                        canvas.drawBitmap(dstBitmap, baseMatrix, blendPaint);
                    }
                }

                // Replays committed strokes in order, each at its own width; DRAW strokes clear
                // pixels from the layer and ERASE strokes paint with strokePaint, so a later
                // stroke overrides an earlier one where they overlap.
                for (int i = 0; i < strokePaths.size(); ++i) {
                    if (strokeModes.get(i) == EraserMode.DRAW) {
                        strokePaint.setXfermode(clearXfermode);
                    } else {
                        strokePaint.setXfermode(null);
                    }
                    strokePaint.setStrokeWidth(strokeWidths.get(i));
                    canvas.drawPath(strokePaths.get(i), strokePaint);
                }

                // The live stroke uses the current mode and width; if eraserMode is null, the
                // xfermode is whatever the last committed stroke left.
                if (eraserMode == EraserMode.DRAW ) {
                    strokePaint.setXfermode(clearXfermode);
                } else if (eraserMode == EraserMode.ERASE) {
                    strokePaint.setXfermode(null);
                }
                strokePaint.setStrokeWidth(eraserStrokeWidth);
                canvas.drawPath(currentPath, strokePaint);

                // Restoring the inner count first composites the stroke layer through blendPaint;
                // the outer restore then composites the mask layer onto the canvas.
                canvas.restoreToCount(newCount);

                //restore layer
                canvas.restoreToCount(saveLayerCount);
                break;
            case MODE3:
            case MODE4:
                // Draws the source with saturationFilter beneath everything, then builds the same
                // mask and stroke layers as MODE1 and MODE2 on top.
                bitmapPaint.setColorFilter(saturationFilter);
                blendPaint.setXfermode(dstOutXfermode);
                canvas.drawBitmap(srcBitmap, baseMatrix, bitmapPaint);

                //save layer
                saveLayerCount = canvas.saveLayer(0,0,getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG);

                bitmapPaint.setColorFilter(null);

                if (maskBitmap != null && !maskBitmap.isRecycled() && imageMatrix != null) {
                    canvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);
                }

                //save layer
                newCount = canvas.saveLayer(0,0,getWidth(),getHeight(),blendPaint, Canvas.ALL_SAVE_FLAG);
                if (!inverseMode) {
                    if (dstBitmap != null && !dstBitmap.isRecycled() && baseMatrix != null) {
                        canvas.drawBitmap(dstBitmap, baseMatrix, null);
                    }
                } else {
                    canvas.drawColor(foregroundColor);
                    if (dstBitmap != null && !dstBitmap.isRecycled() && baseMatrix != null) {
                        canvas.drawBitmap(dstBitmap, baseMatrix, blendPaint);
                    }
                }
                // Same mapping as in MODE1 and MODE2, written the other way round: ERASE paints,
                // any other mode clears.
                for (int i = 0; i < strokePaths.size(); ++i) {
                    if (strokeModes.get(i) == EraserMode.ERASE) {
                        strokePaint.setXfermode(null);
                    } else {
                        strokePaint.setXfermode(clearXfermode);
                    }
                    strokePaint.setStrokeWidth(strokeWidths.get(i));
                    canvas.drawPath(strokePaths.get(i), strokePaint);
                }

                if (eraserMode == EraserMode.ERASE ) {
                    strokePaint.setXfermode(null);
                } else if (eraserMode == EraserMode.DRAW) {
                    strokePaint.setXfermode(clearXfermode);
                }
                strokePaint.setStrokeWidth(eraserStrokeWidth);
                canvas.drawPath(currentPath, strokePaint);

                canvas.restoreToCount(newCount);

                // Leaves the shared paints set to saturationFilter and dstInXfermode once this
                // pass has drawn its layers.
                bitmapPaint.setColorFilter(saturationFilter);
                blendPaint.setXfermode(dstInXfermode);

                //restore layer
                canvas.restoreToCount(saveLayerCount);
                break;
        }
    }

    /**
     * Moves the newest stroke onto the redo stacks; the size checks around the move fire listener
     * callbacks only on empty transitions, and the method does nothing when no stroke exists.
     */
    public void undo() {
        if (strokePaths.size() > 0) {
            if (undonePaths.size() == 0) {
                undoRedoListener.onRedoEnabled();
            }

            undonePaths.add(strokePaths.remove(strokePaths.size() - 1));
            undoneStrokeWidths.add(strokeWidths.remove(strokeWidths.size() - 1));
            undoneStrokeModes.add(strokeModes.remove(strokeModes.size() - 1));

            if (strokePaths.size() == 0) {
                undoRedoListener.onUndoDisabled();
            }
            invalidate();
        }
    }

    /**
     * Mirror of undo: moves the newest undone stroke back to the end of the committed lists, so
     * the drawing order is the same as before the undo.
     */
    public void redo() {
        if (undonePaths.size() > 0) {
            if (strokePaths.size() == 0) {
                undoRedoListener.onUndoEnabled();
            }

            strokePaths.add(undonePaths.remove(undonePaths.size() - 1));
            strokeWidths.add(undoneStrokeWidths.remove(undoneStrokeWidths.size() - 1));
            strokeModes.add(undoneStrokeModes.remove(undoneStrokeModes.size() - 1));

            if (undonePaths.size() == 0) {
                undoRedoListener.onRedoDisabled();
            }
            invalidate();
        }
    }

    public Bitmap exportBitmap() {

        // Only alpha is kept in ALPHA_8, so the destination bitmap contributes its alpha through
        // baseMatrix as the starting mask.
        Bitmap finalBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8);
        finalBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        paint.setAlpha(0xFF);
        canvas.drawBitmap(dstBitmap, baseMatrix, paint);
        Paint drawPaint = new Paint();

        drawPaint.setStrokeWidth(eraserStrokeWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        // userMatrix is not applied, because the paths are already in unzoomed coordinates that
        // match baseMatrix. The four cases reduce to two: ERASE without inverse or DRAW with
        // inverse paints opaque, and the other two clear.
        for (int i = 0; i < strokePaths.size(); ++i) {
            if (strokeModes.get(i) == EraserMode.ERASE && inverseMode) {
                drawPaint.setAlpha(0);
                drawPaint.setXfermode(clearXfermode);
            } else if (strokeModes.get(i) == EraserMode.ERASE && !inverseMode) {
                drawPaint.setAlpha(0xFF);
                drawPaint.setXfermode(null);
            }

            if (strokeModes.get(i) == EraserMode.DRAW && inverseMode) {
                drawPaint.setAlpha(0xFF);
                drawPaint.setXfermode(null);
            } else if (strokeModes.get(i) == EraserMode.DRAW && !inverseMode) {
                drawPaint.setAlpha(0);
                drawPaint.setXfermode(clearXfermode);
            }
            drawPaint.setStrokeWidth(strokeWidths.get(i));
            canvas.drawPath(strokePaths.get(i), drawPaint);
        }
        // Includes an unfinished stroke too, with the current width and eraser mode.
        boolean opaque = (eraserMode == EraserMode.ERASE) != inverseMode;
        drawPaint.setAlpha(opaque ? 0xFF : 0);
        drawPaint.setXfermode(opaque ? null : clearXfermode);
        drawPaint.setStrokeWidth(eraserStrokeWidth);
        canvas.drawPath(currentPath, drawPaint);

        // crop the fitted image area and scale it back to the image size
        int startX = (int) ((viewWidth - imageWidth * imageFitScale) / 2);
        int startY = (int) ((viewHeight - imageHeight * imageFitScale) / 2);

        Matrix m = new Matrix();
        m.postScale(1 / imageFitScale, 1 / imageFitScale);
        // Crops the fitted image rectangle and scales by 1 / imageFitScale to return roughly
        // imageWidth x imageHeight; casts truncate, so sizes may be off by a pixel.
        Bitmap resized = Bitmap.createBitmap(finalBitmap, startX, startY,
                (int) (imageWidth * imageFitScale), (int) (imageHeight * imageFitScale), m, false);
        // Recycles the view-sized intermediate once the cropped copy has been made; only the copy
        // is returned.
        finalBitmap.recycle();
        return resized;
    }
}
