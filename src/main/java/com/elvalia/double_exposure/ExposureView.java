/*
 * Draws a double-exposure preview: a photo fitted and centered in the view, a mask image the user
 * pans and pinch-zooms over it, and an alpha bitmap from OpenCVLib that cuts the mask away where
 * it has coverage, or everywhere else in inverse mode. baseMatrix maps photo pixels to the view
 * and is rebuilt by fitToSize from onSizeChanged. imageMatrix maps mask pixels to the view and is
 * reset to a covering, centered placement unless it was restored from saved state. onDraw and
 * getSaveBitmap run the same layer compositing, one in view space and one at the photo's own
 * resolution. The constructor takes only the photo's size; setSrcBitmap fills srcBitmap and
 * creates dstBitmap, and drawing skips either while it is null.
 */
package com.elvalia.double_exposure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.elvalia.opencvlib.OpenCVLib;

import java.util.HashMap;
import java.util.Map;

public class ExposureView
    extends View {

  /**
   * Photo combined with the overlay by setSrcBitmap; drawn through baseMatrix and passed to
   * OpenCVLib.doubleExposure.
   */
  public Bitmap srcBitmap;

  /**
   * When true, the mask is kept where dstBitmap is transparent instead of where it is opaque;
   * setBlendMode forces it on for MODE2 and MODE4.
   */
  public boolean inverseMode = false;

  /**
   * Background fill in onDraw and getSaveBitmap, and also the layer fill that inverts dstBitmap in
   * inverse mode.
   */
  public int foregroundColor = Color.WHITE;

  /**
   * Photo size in pixels, read once from the constructor's srcBitmap; it is also the size of the
   * saved output.
   */
  public float imageWidth;

  public float imageHeight;

  /**
   * View size from onSizeChanged; the mask-centering maths reads these, so they are zero until the
   * first layout.
   */
  public int viewWidth;

  public int viewHeight;

  /**
   * Smallest mask scale at which the mask covers the fitted photo on both axes; pinch zoom is
   * snapped back to it.
   */
  public float minScale = 1f;

  /**
   * Alpha-only bitmap the size of the overlay; only its alpha matters, since it is drawn through
   * DST_OUT.
   */
  public Bitmap dstBitmap;

  public Paint blendPaint;

  public Paint bitmapPaint;

  /**
   * Photo pixels to view: uniform fitScale, then a translate that centers the photo.
   */
  public Matrix baseMatrix;

  /**
   * Photo-to-view scale chosen by fitToSize so the whole photo fits; stays 1 until the view has a
   * size.
   */
  public float fitScale = 1;

  /**
   * Photo bounds in view coordinates; onDraw clips to it so nothing is drawn outside the fitted
   * photo.
   */
  public RectF imageRect;

  public PorterDuffXfermode dstInXfermode;

  public PorterDuffXfermode dstOutXfermode;

  public ColorMatrixColorFilter saturationFilter;

  public float threshold = 0.3f;

  /**
   * Set by onRestoreInstanceState so fitToSize and setMaskBitmap keep the restored imageMatrix
   * instead of recentering.
   */
  public boolean isMatrixRestored = false;

  public BLEND_MODES blendMode = BLEND_MODES.MODE1;

  /**
   * Mask pixels to view; drags post-translate it and pinches post-scale it around the mask center.
   */
  public Matrix imageMatrix;

  /**
   * Scratch buffer for Matrix.getValues, reused so scale events do not allocate.
   */
  public float[] m = new float[9];

  /**
   * maxScale is an absolute matrix scale, not a multiple of minScale.
   */
  public float scaleFactor = 1f, maxScale = 12f;

  /**
   * Reused by getCenterOfImage, so its contents change on every call.
   */
  public PointF centerPoint;

  public float[] centerPointArray = new float[2];

  public ScaleGestureDetector scaleDetector;

  /**
   * Pointer whose movement drives panning; INVALID_POINTER_ID when no finger is down.
   */
  public int activePointerId = MotionEvent.INVALID_POINTER_ID;

  /**
   * Last position of the active pointer, so each ACTION_MOVE translates by the delta since the
   * previous event.
   */
  public float touchX, touchY;

  public GestureDetector gestureDetector;

  public Context context;

  public Bitmap maskBitmap;

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Expects the SavedState built by onSaveInstanceState; any other Parcelable fails this cast.
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    imageMatrix = new Matrix();
    // Identity for now; fitToSize rebuilds it when the view is laid out.
    baseMatrix = new Matrix();
    imageMatrix.setValues(ss.matrixValues);
    // Assigning blendMode first makes setBlendMode return at its equality check, so it leaves
    // inverse mode alone and the saved inverse flag below decides it.
    this.blendMode = BLEND_MODES.fromValue(ss.blendModeValue);
    setBlendMode(BLEND_MODES.fromValue(ss.blendModeValue));
    setForegroundColor(ss.foregroundColorValue);
    setInverseMode(ss.inverseModeValue == 1);
    minScale = ss.minScale;
    // Keeps fitToSize and setMaskBitmap from replacing the restored mask placement.
    isMatrixRestored = true;
    invalidate();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();

    SavedState ss = new SavedState(superState);
    ss.matrixValues = new float[9];
    // All nine matrix entries are stored so pan and zoom survive recreation; imageMatrix must be
    // non-null here.
    imageMatrix.getValues(ss.matrixValues);
    ss.blendModeValue = blendMode.getValue();
    ss.foregroundColorValue = foregroundColor;
    ss.inverseModeValue = inverseMode ? 1 : 0;
    ss.minScale = minScale;
    return ss;
  }

  /**
   * Carries mask matrix, blend mode, foreground color, inverse flag and minScale across
   * recreation; the Parcel constructor must read fields in exactly the order writeToParcel writes
   * them.
   */
  public static class SavedState
      extends BaseSavedState {

    public float[] matrixValues;

    public int blendModeValue;

    public int foregroundColorValue;

    public int inverseModeValue;

    public float minScale;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    public SavedState(Parcel in) {
      super(in);
      matrixValues = in.createFloatArray();
      blendModeValue = in.readInt();
      foregroundColorValue = in.readInt();
      inverseModeValue = in.readInt();
      minScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeFloatArray(matrixValues);
      out.writeInt(blendModeValue);
      out.writeInt(foregroundColorValue);
      out.writeInt(inverseModeValue);
      out.writeFloat(minScale);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  public ExposureView(Context context, Bitmap srcBitmap, Bitmap maskBitmap) {
    super(context);

    this.context = context;
    setSaveEnabled(true);

    // Saturation 0 turns anything drawn with this filter grayscale; MODE3 and MODE4 use it for the
    // photo.
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0f);
    saturationFilter = new ColorMatrixColorFilter(cm);
    dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Each drawing path switches this xfermode between DST_IN and DST_OUT before use, so this
    // value matters only until the first draw.
    blendPaint.setXfermode(dstOutXfermode);
    blendPaint.setFilterBitmap(true);

    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bitmapPaint.setFilterBitmap(true);

    this.imageWidth = srcBitmap.getWidth();
    this.imageHeight = srcBitmap.getHeight();

    this.maskBitmap = maskBitmap;
    this.maskBitmap.setHasAlpha(true);

    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

    // Bounds in photo pixels for now; fitToSize replaces them with view coordinates once the view
    // has a size.
    imageRect = new RectF(0, 0, imageWidth, imageHeight);

    if (blendMode.getValue() != BLEND_MODES.MODE1.getValue()) {
      setBlendMode(blendMode);
    }
  }

  public void refreshExposure(boolean apply) {
    imageMatrix = new Matrix();
    imageMatrix.reset();

    float viewCenterX, viewCenterY;

    float maskWidth = maskBitmap.getWidth();
    float maskHeight = maskBitmap.getHeight();
    // Covering scale: the larger ratio makes the mask at least as big as the fitted photo on both
    // axes. A 2000×1000 photo at fitScale 0.5 is 1000×500, so a 500×500 mask gets max(1000/500,
    // 500/500) = 2 and becomes 1000×1000.
    minScale = Math.max((imageWidth * fitScale) / maskWidth, (imageHeight * fitScale) / maskHeight);

    imageMatrix.postScale(minScale, minScale);

    // Offsets that put the scaled mask's center at the view center; in the example a 1000×1000
    // view gives (0, 0).
    viewCenterX = ((float) viewWidth - maskWidth * minScale) / 2.0f;
    viewCenterY = ((float) viewHeight - maskHeight * minScale) / 2.0f;

    imageMatrix.postTranslate(viewCenterX, viewCenterY);

    // dstBitmap is recomputed from srcBitmap at the current threshold only when apply is true;
    // otherwise just the placement resets.
    if (apply) OpenCVLib.doubleExposure(srcBitmap, dstBitmap, threshold, false);

    invalidate();
  }

  /**
   * Same reset as refreshExposure without recomputing dstBitmap; setMaskBitmap calls it so a new
   * mask starts centered and covering.
   */
  public final void centerMask() {

    float viewCenterX, viewCenterY;

    imageMatrix = new Matrix();
    imageMatrix.reset();

    float maskWidth = maskBitmap.getWidth();
    float maskHeight = maskBitmap.getHeight();
    minScale = Math.max((imageWidth * fitScale) / maskWidth, (imageHeight * fitScale) / maskHeight);

    imageMatrix.postScale(minScale, minScale);

    viewCenterX = ((float) viewWidth - maskWidth * minScale) / 2.0f;
    viewCenterY = ((float) viewHeight - maskHeight * minScale) / 2.0f;

    imageMatrix.postTranslate(viewCenterX, viewCenterY);

    invalidate();
  }

  public final void fitToSize(int width, int height) {
    // A non-positive size, as before layout, leaves every matrix untouched.
    if (width > 0 && height > 0) {

      float viewCenterX, viewCenterY, viewHeight, viewWidth;

      // min keeps the whole photo visible: a 2000×1000 photo in a 1000×1000 view gets min(0.5,
      // 1.0) = 0.5, with 250 px bands above and below.
      fitScale = Math.min((float) width / imageWidth, (float) height / imageHeight);

      this.baseMatrix = new Matrix();
      this.baseMatrix.reset();
      this.baseMatrix.postScale(fitScale, fitScale);

      viewHeight = height;
      viewWidth = width;

      viewCenterX = (viewWidth - imageWidth * fitScale) / 2.0f;
      viewCenterY = (viewHeight - imageHeight * fitScale) / 2.0f;

      this.baseMatrix.postTranslate(viewCenterX, viewCenterY);
      imageRect = new RectF(0, 0, imageWidth, imageHeight);
      // imageRect now holds the fitted photo's view bounds, (0, 250) to (1000, 750) in the
      // example, used as the onDraw clip.
      this.baseMatrix.mapRect(imageRect);

      // After a state restore the saved mask placement is kept; otherwise the mask is reset as in
      // centerMask.
      if (!isMatrixRestored) {
        imageMatrix = new Matrix();
        imageMatrix.reset();

        float maskWidth = maskBitmap.getWidth();
        float maskHeight = maskBitmap.getHeight();
        minScale = Math.max((imageWidth * fitScale) / maskWidth, (imageHeight * fitScale) / maskHeight);

        imageMatrix.postScale(minScale, minScale);

        viewCenterX = (viewWidth - maskWidth * minScale) / 2.0f;
        viewCenterY = (viewHeight - maskHeight * minScale) / 2.0f;

        imageMatrix.postTranslate(viewCenterX, viewCenterY);
      }

      invalidate();
    }
  }

  /**
   * Maps the mask's center pixel through imageMatrix into view coordinates, the pivot for pinch
   * zoom; the returned PointF is a shared field overwritten on the next call.
   */
  public PointF getCenterOfImage() {
    if (centerPoint == null) centerPoint = new PointF();
    if (centerPointArray == null) centerPointArray = new float[2];

    centerPointArray[0] = (float) maskBitmap.getWidth() / 2;
    centerPointArray[1] = (float) maskBitmap.getHeight() / 2;
    imageMatrix.mapPoints(centerPointArray);
    centerPoint.set(centerPointArray[0], centerPointArray[1]);

    return centerPoint;
  }

  public Bitmap getDstBitmap() {
    return dstBitmap;
  }

  /**
   * Packs the mask placement into a RectF rather than bounds: left and top are the x and y scale
   * as multiples of minScale, right and bottom are the mask center's offset from the view center
   * divided by minScale. At twice the covering scale with minScale 2, dragged 40 px right, it
   * returns (2, 2, 20, 0).
   */
  public RectF getMaskMatrixInfo() {

    imageMatrix.getValues(m);

    float maskWidth = maskBitmap.getWidth();
    float maskHeight = maskBitmap.getHeight();
    // Overwrites the minScale field from the current fitScale and mask size.
    minScale = Math.max((imageWidth * fitScale) / maskWidth, (imageHeight * fitScale) / maskHeight);

    float x = m[Matrix.MSCALE_X] / minScale;
    float y = m[Matrix.MSCALE_Y] / minScale;

    float[] matrixValues = new float[2];

    float cX = (float) maskBitmap.getWidth() / 2;
    float cY = (float) maskBitmap.getHeight() / 2;

    matrixValues[0] = cX;
    matrixValues[1] = cY;

    imageMatrix.mapPoints(matrixValues);

    float positionX = (matrixValues[0] - (float) viewWidth / 2) / minScale;
    float positionY = (matrixValues[1] - (float) viewHeight / 2) / minScale;

    return new RectF(x, y, positionX, positionY);
  }

  /**
   * Renders the composition at the photo's own pixel size, placing the mask from its fitted view
   * layout; baseMatrix must already be set by fitToSize.
   */
  public Bitmap getSaveBitmap() {
    Bitmap bm = Bitmap.createBitmap((int) imageWidth, (int) imageHeight, Bitmap.Config.ARGB_8888);
    bm.setHasAlpha(true);
    Canvas canvas = new Canvas(bm);
    canvas.drawColor(foregroundColor);

    RectF mappedRect = new RectF(0, 0, imageWidth, imageHeight);
    baseMatrix.mapRect(mappedRect);

    float fittedWidth = mappedRect.width();
    float fittedHeight = mappedRect.height();

    // View space back to photo pixels, the inverse of fitScale: a 2000×1000 photo fitted to
    // 1000×500 gives saveScale 2.
    float saveScale = Math.min(imageWidth / fittedWidth, imageHeight / fittedHeight);

    Matrix photoMatrix = new Matrix();
    photoMatrix.preScale(saveScale, saveScale);
    photoMatrix.postConcat(baseMatrix);
    // setTranslate replaces the whole matrix, so photoMatrix ends up as a pure translate (0,0),
    // which is identity. The photo and dstBitmap are therefore drawn at 1:1, matching the
    // output size.
    photoMatrix.setTranslate(0, 0);

    // Mask to output: imageMatrix into the view, scale by saveScale, then shift so the fitted
    // photo's top-left corner lands at the output origin.
    Matrix maskMatrix = new Matrix();
    maskMatrix.postScale(saveScale, saveScale);
    maskMatrix.preConcat(imageMatrix);
    float x = mappedRect.left;
    float y = mappedRect.top;
    // In the example the fitted photo's top is 250, so view y 250 maps to output y 0 and view y
    // 750 to (750 − 250) × 2 = 1000.
    maskMatrix.postTranslate(-x * saveScale, -y * saveScale);

    switch (blendMode) {
      case MODE1:
      case MODE2:
        bitmapPaint.setColorFilter(null);
        // First layer holds the mask, then the photo drawn with DST_IN so the mask survives only
        // where the photo has alpha.
        int saveCount = canvas.saveLayer(0, 0, imageWidth, imageHeight, null, Canvas.ALL_SAVE_FLAG);
        if (maskBitmap != null && !maskBitmap.isRecycled()) canvas.drawBitmap(maskBitmap, maskMatrix, bitmapPaint);
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
          blendPaint.setXfermode(dstInXfermode);
          canvas.drawBitmap(srcBitmap, photoMatrix, blendPaint);
        }

        blendPaint.setXfermode(dstOutXfermode);
        // This layer is composited back with DST_OUT on restore, erasing the mask wherever the
        // layer has alpha.
        int layerCount = canvas.saveLayer(0, 0, imageWidth, imageHeight, blendPaint, Canvas.ALL_SAVE_FLAG);
        if (!inverseMode) {

          if (dstBitmap != null && !dstBitmap.isRecycled()) {
            canvas.drawBitmap(dstBitmap, photoMatrix, null);
          }

        } else {

          // Inverted: the layer is filled with foregroundColor and dstBitmap's coverage is punched
          // out of it, so restoring erases the mask where dstBitmap is transparent instead.
          canvas.drawColor(foregroundColor);
          if (dstBitmap != null && !dstBitmap.isRecycled()) canvas.drawBitmap(dstBitmap, photoMatrix, blendPaint);
        }
        canvas.restoreToCount(layerCount);
        // Restored in reverse order of saving: the cut layer first, then the mask layer onto the
        // background fill.
        canvas.restoreToCount(saveCount);
        break;
      case MODE3:
      case MODE4:
        // Prepare the src bitmap
        bitmapPaint.setColorFilter(saturationFilter);
        blendPaint.setXfermode(dstOutXfermode);

        // These modes put the photo, grayscale, straight onto the background, then lay the cut
        // mask over it in color; the mask is not limited to the photo's alpha here.
        canvas.drawBitmap(srcBitmap, photoMatrix, bitmapPaint);

        saveCount = canvas.saveLayer(0, 0, imageWidth, imageHeight, null, Canvas.ALL_SAVE_FLAG);

        bitmapPaint.setColorFilter(null);
        if (maskBitmap != null && !maskBitmap.isRecycled()) canvas.drawBitmap(maskBitmap, maskMatrix, bitmapPaint);

        layerCount = canvas.saveLayer(0, 0, imageWidth, imageHeight, blendPaint, Canvas.ALL_SAVE_FLAG);
        if (!inverseMode) {

          if (dstBitmap != null && !dstBitmap.isRecycled()) {

            canvas.drawBitmap(dstBitmap, photoMatrix, null);
          }
        } else {

          canvas.drawColor(foregroundColor);
          if (dstBitmap != null && !dstBitmap.isRecycled()) canvas.drawBitmap(dstBitmap, photoMatrix, blendPaint);
        }

        canvas.restoreToCount(layerCount);

        // Leaves both paints in this state; each path sets the filter and xfermode it needs again
        // before drawing.
        bitmapPaint.setColorFilter(saturationFilter);
        blendPaint.setXfermode(dstInXfermode);

        canvas.restoreToCount(saveCount);
        try {
          canvas.restoreToCount(saveCount);
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        break;
      default:
    }

    return bm;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Keeps the background fill and the mask inside the fitted photo, out of the letterbox bands.
    if (imageRect != null) canvas.clipRect(imageRect);

    // Draw background
    canvas.drawColor(foregroundColor);

    // Draw overlay and blend source image and destination with current blend function
    int saveID = 0;
    int layerID = 0;
    switch (blendMode) {
      case MODE1:
      case MODE2:
        // Draw mask bitmap into layer
        bitmapPaint.setColorFilter(null);
        // Layer over the whole view in which mask and photo are combined before reaching the
        // background.
        saveID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The photo is drawn only together with the mask, since DST_IN onto an empty layer leaves
        // nothing.
        if (maskBitmap != null && !maskBitmap.isRecycled() && imageMatrix != null) {
          canvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);

          if (srcBitmap != null && !srcBitmap.isRecycled()) {
            blendPaint.setXfermode(dstInXfermode);
            canvas.drawBitmap(srcBitmap, baseMatrix, blendPaint);
          }
        }
        blendPaint.setXfermode(dstOutXfermode);
        // Same DST_OUT cut as in getSaveBitmap, here in view coordinates through baseMatrix.
        layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), blendPaint, Canvas.ALL_SAVE_FLAG);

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

        canvas.restoreToCount(layerID);
        canvas.restoreToCount(saveID);

        break;
      case MODE3:
      case MODE4:

        // Prepare the src bitmap
        bitmapPaint.setColorFilter(saturationFilter);
        blendPaint.setXfermode(dstOutXfermode);

        // The grayscale photo goes below the mask layer, so it shows wherever the mask is cut away
        // or transparent.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
          canvas.drawBitmap(srcBitmap, baseMatrix, bitmapPaint);
        }

        // Draw mask bitmap into layer
        saveID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        bitmapPaint.setColorFilter(null);
        if (maskBitmap != null && !maskBitmap.isRecycled() && imageMatrix != null) {
          canvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);
        }
        layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), blendPaint, Canvas.ALL_SAVE_FLAG);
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

        canvas.restoreToCount(layerID);

        bitmapPaint.setColorFilter(saturationFilter);
        blendPaint.setXfermode(dstInXfermode);

        canvas.restoreToCount(saveID);

        break;
      default:
    }
  }

  /**
   * MODE1 and MODE3 keep the mask where dstBitmap is transparent; MODE2 and MODE4 switch to
   * inverse mode. Repeating the current mode returns early, so an inverse flag set directly stays
   * until the mode changes.
   */
  public void setBlendMode(BLEND_MODES blendMode) {

    if (this.blendMode.equals(blendMode)) return;
    this.blendMode = blendMode;
    switch (blendMode) {
      case MODE1:
      case MODE3:
        setInverseMode(false);
        break;
      case MODE2:
      case MODE4:
        setInverseMode(true);
    }
  }

  public void setDstBitmap(Bitmap bitmap) {
    dstBitmap = bitmap;
    invalidate();
  }

  public void setForegroundColor(int color) {
    foregroundColor = color;
    invalidate();
  }

  public void setGestureDetector(GestureDetector gestureDetector) {

    this.gestureDetector = gestureDetector;
  }

  public void setInverseMode(boolean inverse) {
    inverseMode = inverse;
    invalidate();
  }

  /**
   * Recenters a new mask unless the placement was restored, and builds a fresh scale detector.
   */
  public void setMaskBitmap(Bitmap maskBitmap) {

    this.maskBitmap = maskBitmap;
    if (maskBitmap != null && !isMatrixRestored) centerMask();
    else invalidate();
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
  }

  /**
   * srcBitmap becomes overlay's pixels limited to source's alpha: source is drawn first, then
   * overlay with SRC_IN, which keeps overlay only where the canvas already has alpha. Both are
   * drawn at (0, 0) unscaled, so only their overlap from the top-left corner counts.
   */
  public void setSrcBitmap(Bitmap overlay, Bitmap source) {
    // An existing srcBitmap is reused and drawn over, keeping its old size.
    if (srcBitmap == null || srcBitmap.isRecycled()) {
      srcBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    Canvas canvas = new Canvas(srcBitmap);
    canvas.drawBitmap(source, 0, 0, null);
    canvas.drawBitmap(overlay, 0, 0, overlayPaint);

    // A new alpha-only target on each call, then passed to OpenCVLib.doubleExposure with the
    // current threshold.
    dstBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ALPHA_8);
    dstBitmap.setHasAlpha(true);

    OpenCVLib.doubleExposure(srcBitmap, dstBitmap, threshold, false);

    invalidate();
  }

  /**
   * Divides progress by 100, so 30 gives 0.3, the default, then recomputes dstBitmap; setSrcBitmap
   * must have run so both bitmaps exist.
   */
  public void setThreshold(int progress) {
    threshold = (float) progress / 100;
    OpenCVLib.doubleExposure(srcBitmap, dstBitmap, threshold, false);
    invalidate();
  }

  /**
   * The numbers 1 to 4 are what SavedState stores; fromValue looks them up in modeByValue, filled
   * once by the static block, and returns null for any other number.
   */
  public enum BLEND_MODES {
    MODE1(1), MODE2(2), MODE3(3), MODE4(4);

    private int value;

    public static Map<Integer, BLEND_MODES> modeByValue = new HashMap<>();

    static {
      for (ExposureView.BLEND_MODES mode : values()) {
        modeByValue.put(mode.value, mode);
      }
    }

    BLEND_MODES(int value) {
      this.value = value;
    }

    public static BLEND_MODES fromValue(int value) {
      return modeByValue.get(value);
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Applies each pinch step around the mask's current center and keeps the absolute scale between
   * minScale and maxScale.
   */
  public class ScaleListener
      extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      scaleFactor = detector.getScaleFactor();
      // Clamps this event's factor, not the total scale; the total is corrected below.
      scaleFactor = Math.max(0.1f, Math.min(scaleFactor, maxScale));
      PointF p = getCenterOfImage();
      imageMatrix.postScale(scaleFactor, scaleFactor, p.x, p.y);
      imageMatrix.getValues(m);
      // m holds the scale after this step; scaling by minScale divided by it snaps back. With
      // minScale 2, scale 2.2 and factor 0.8 the scale is 1.76, so a further 2 / 1.76 ≈ 1.136
      // restores 2.
      if (m[Matrix.MSCALE_X] < minScale) {
        imageMatrix.postScale(minScale / m[Matrix.MSCALE_X], minScale / m[Matrix.MSCALE_X], p.x, p.y);
      }
      if (m[Matrix.MSCALE_X] > maxScale) {
        imageMatrix.postScale(maxScale / m[Matrix.MSCALE_X], maxScale / m[Matrix.MSCALE_X], p.x, p.y);
      }
      invalidate();
      return true;
    }
  }

  /**
   * Stores the size for centerMask, refreshExposure and getMaskMatrixInfo, then refits the photo.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
    fitToSize(w, h);
  }

  /**
   * Feeds each event to both detectors, then pans the mask by the active pointer's movement.
   * gestureDetector must be set through setGestureDetector before the first touch, as it is called
   * without a null check. Returning true keeps the rest of the gesture coming to this view.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);

    final int action = event.getAction();
    float currentX, currentY;

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        currentX = event.getX();
        currentY = event.getY();
        touchX = currentX;
        touchY = currentY;
        // On ACTION_DOWN the only finger is index 0; its id is tracked because indices shift as
        // fingers come and go.
        activePointerId = event.getPointerId(0);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // Find the index of the active pointer and fetch its position
        final int pointerIndex = event.findPointerIndex(activePointerId);

        currentX = event.getX(pointerIndex);
        currentY = event.getY(pointerIndex);

        // Calculate the distance moved
        final float dx = currentX - touchX;
        final float dy = currentY - touchY;

        touchX = currentX;
        touchY = currentY;

        // Translation is in view pixels and also applies during a pinch, alongside the scale.
        imageMatrix.postTranslate(dx, dy);

        break;
      }

      case MotionEvent.ACTION_UP: {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      }

      case MotionEvent.ACTION_CANCEL: {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {

        // Extracts which pointer left from the packed action value.
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {

          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          // Only indices 0 and 1 are considered; resetting touchX and touchY to the new pointer
          // avoids a jump on the next move.
          activePointerId = event.getPointerId(newPointerIndex);
          touchX = event.getX(newPointerIndex);
          touchY = event.getY(newPointerIndex);
        }
        break;
      }
    }
    // Redraws after every event, whether or not the matrix changed.
    postInvalidate();
    return true;
  }
}
