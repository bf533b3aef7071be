/*
 * Shows a photo mirrored into one of several templates, lets the user drag the mirrored crop, add
 * a 3D frame, pick an aspect ratio, filters, stickers and text, and saves the result as a JPEG.
 * onCreate decodes the image named in the intent, builds the inner MirrorView and wires the
 * sticker layer, footer and helpers. Button clicks then change the view's mode, its overlay flag
 * or the activity's aspect ratio, and each change is followed by a relayout that rebuilds every
 * rect and layer set. MirrorView works out template rects from the screen size, the aspect ratio
 * and the bitmap size, and draws the crop through flip matrices it shares with the activity.
 * Saving runs renderMirror on a background task, which lays the view out again at output size,
 * draws layers, stickers and text into a new bitmap, writes it and restores the screen layout
 * before onPostExecute shares, reports or finishes.
 */
package com.elvalia.mirrorlib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvalia.adlib.AdInterstitial;
import com.elvalia.ads.NativeExitMainHelper;
import com.elvalia.aspectratiorecyclerviewlib.aspectratio.AspectRatioRecyclerView;
import com.elvalia.aspectratiorecyclerviewlib.aspectratio.model.AspectRatio;
import com.elvalia.canvastext.CanvasTextView;
import com.elvalia.canvastext.DecorateView;
import com.elvalia.canvastext.TextData;
import com.elvalia.dialogslib.continueediting.EditAction;
import com.elvalia.imagefilterlib.FilterAdsConfig;
import com.elvalia.imagefilterlib.FilterTab;
import com.elvalia.imagefilterlib.FilterTabConfig;
import com.elvalia.imagefilterlib.ImageFilterFragment;
import com.elvalia.imagefilterlib.PresetFilterConfig;
import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.imagesharelib.ShareFragmentConfig;
import com.elvalia.sticker.StickerData;
import com.elvalia.sticker.StickerFrameLayout;
import com.elvalia.sticker.StickerView;

import editor.core.ads.EditAdLoader;
import editor.core.mirror.MirrorLayer;
import editor.core.bitmap.BitmapLoader;
import editor.core.text.StickerHelper;
import com.elvalia.premium.PremiumHelper;
import editor.core.image.ImageUtils;
import editor.core.analytics.AnalyticsHelper;
import editor.core.filter.FilterResult;
import editor.core.aspect.selection.AspectRatioSelection;

import kotlin.Unit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.elvalia.stickerkeyboardlib.StickerKeyboard;

/*
  MirrorActivity - Edit Activity for Mirror with mirror, effect, 3d, ratio and sticker edit
 */

public class MirrorActivity extends AppCompatActivity {

    /**
     * Returned by getTag and used as the tag of every log line written by the activity and its
     * inner classes.
     */
    public static final String TAG = MirrorActivity.class.getSimpleName();

    //Context used to show the Toast in the Activity
    public Context context = this;
    //Root layout that holds the mirror view
    public RelativeLayout activityLayout;
    //The bitmap loaded from the selected image path
    public Bitmap sourceBitmap;
    //The bitmap used to display the results from applying effects
    public Bitmap editedBitmap;
    //The custom view where the result of the Mirror is drawn on
    public MirrorView mirrorView;

    //The device screen width
    public int screenWidth;
    //The device screen height
    public int screenHeight;
    //The matrix used to mirror left-right
    public Matrix horizontalMatrix = new Matrix();
    //The matrix used to mirror up-down
    public Matrix verticalMatrix = new Matrix();
    //The matrix used to mirror left-right and up-down
    public Matrix bothMatrix = new Matrix();
    //Identity matrix used for the side by side layers
    public Matrix rotationMatrix = new Matrix();
    //Height of the header, used to offset the unmirrored image
    public float headerHeight;
    //Height of the footer
    public float footerHeight;

    //To keep track of all the sticker and text objects added
    public StickerHelper stickerHelper;
    //To keep track of logging of select content event
    public AnalyticsHelper analyticsHelper;
    //activity, fragmentActivity and context for certain method calls
    public AppCompatActivity activity = this;
    //Vertical offset added to the mirror layout
    public int topOffset = 0;
    //fragment Activity, resource id for Fragment Containers for various methods
    public FragmentActivity fragmentActivity = this;
    /**
     * Raised above the mirror and sticker layers in onCreate, and passed to StickerHelper whenever
     * the text editor is opened, restored or closed, so StickerHelper knows which container to
     * use.
     */
    public int textFragmentContainerId = R.id.text_view_fragment_container;
    /**
     * Raised above the sticker layer in onCreate, so whatever this container shows is not covered
     * by stickers or text.
     */
    public int stickerFragmentContainerId = R.id.sticker_grid_fragment_container;

    //View
    public ViewFlipper footerFlipper;
    /**
     * Holds StickerView and CanvasTextView children. renderMirror walks these children to redraw
     * each sticker and text into the saved image, and the hierarchy listener set in onCreate moves
     * each newly added sticker sideways.
     */
    public StickerFrameLayout stickerContainer;

    //animations for footer transitions
    public Animation slideInRight;
    /**
     * Loaded once in onCreate and paired by showFooterPage: moving to a later footer child slides
     * the new page in from the right and the old one out to the left, and moving back uses the
     * opposite pair.
     */
    public Animation slideInLeft;
    public Animation slideOutRight;
    public Animation slideOutLeft;

    //Right Now how the activity was started
    public EditAction editAction = EditAction.MIRROR;

    //handler used to hide the layout with a delay
    public final Handler uiHandler = new Handler();
    /**
     * Created last in onCreate, with a callback that saves with action 4 and then finishes. It
     * stays null when onCreate returns early because the image could not be decoded.
     */
    public NativeExitMainHelper exitHelper;

    /**
     * Static access to TAG for the log calls in the inner classes.
     */
    public static String getTag() {
        return TAG;
    }

    // The Custom View that renders the selected mirror effect
    public class MirrorView extends View {
        //The matrix the layers are drawn with on screen
        public final Matrix viewMatrix = new Matrix();
        //The rects of the left-right template: source rect, left and right targets and their total
        public RectF leftRightSrcRect, leftRect, rightRect, leftRightTotalRect;
        //The rects of the four quadrant template: source rect, quadrant targets and their total
        public RectF quadSrcRect, topLeftRect, topRightRect, bottomLeftRect, bottomRightRect, quadTotalRect;
        //The rects of the top-bottom template: source rect, top and bottom targets and their total
        public RectF topBottomSrcRect, topRect, bottomRect, topBottomTotalRect;
        //The rects to calculate the layout of the four strip template
        public RectF strip1Rect, strip2Rect, strip3Rect, strip4Rect, quarterSrcRect;
        //The mirror directions of the left-right, top-bottom and quadrant templates
        public int leftRightDirection;
        /**
         * The layout methods set leftRightDirection to 1 or 5, topBottomDirection to 0 or 6 and
         * quadDirection to 1 or 0. moveSrcRect reads 1, 4 and 6 as horizontal drags and 0, 3 and 5
         * as vertical ones, so each value records along which bitmap axis the source crop was
         * narrowed and can slide.
         */
        public int topBottomDirection;
        public int quadDirection;
        //The paint used to draw the bitmap layers
        public Paint bitmapPaint = new Paint();
        //Color of the background
        public int backgroundColor = 0xFFDDDDDD;
        //The array containing the layers of every mirror mode
        public MirrorLayer[] modes = new MirrorLayer[21];
        //The currently selected mirror mode
        public int modeIndex = 1;
        //The width of the source bitmap
        public int bitmapWidth;
        //The height of the source bitmap
        public int bitmapHeight;
        //Boolean to switch mode between normal and overlay
        public boolean overlayEnabled = false;
        //Paint with the background color
        public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //Matrices used while drawing the mirrored layers
        public Matrix drawMatrix1 = new Matrix();
        /**
         * drawLayers refills these on each call with a layer's flip matrix followed by the view
         * matrix, so no matrix is allocated while drawing.
         */
        public Matrix drawMatrix2 = new Matrix();
        public Matrix drawMatrix3 = new Matrix();

        //last touch position while dragging
        public float touchX;
        /**
         * Position of the previous touch event. Each ACTION_MOVE applies the difference from it
         * and then stores the new position, so a drag moves the crop by the finger's travel since
         * the last event.
         */
        public float touchY;
        /**
         * Cleared by myClickHandler on every click.
         */
        public boolean pendingTouch;
        /**
         * The size given to the constructor. renderMirror's mode 0 branch reuses it to repeat the
         * constructor's fit; relayout does not change it.
         */
        public int viewWidth;
        public int viewHeight;
        //boolean, flipX axis if touch is over left half of the screen
        public boolean flipX;
        //boolean, flipY axis if touch is over top half of the screen
        public boolean flipY;
        // The 3d frame drawn over the mirror
        public Bitmap previewBitmap;
        /**
         * Maps the whole bitmap to its fitted place for mode 0. It is built only in the
         * constructor, so relayout and aspect ratio changes leave it as it is.
         */
        public Matrix fitMatrix;

        // Modes list and helper instances for Mirror and 3D
        public MirrorLayer modeVerticalFull;
        public MirrorLayer modeVerticalSplit;
        public MirrorLayer modeHorizontalFull;
        public MirrorLayer modeHorizontalSplit;
        public MirrorLayer modeVerticalSide;
        public MirrorLayer modeHorizontalSide;
        public MirrorLayer modeQuadrantA;
        public MirrorLayer modeQuadrantB;
        public MirrorLayer modeQuadrantC;
        public MirrorLayer modeQuadrantD;

        /**
         * Built from the left-right and top-bottom templates. A and B draw the crop into both
         * halves through rotationMatrix, which stays the identity, so the copies sit side by side
         * unflipped; C and D draw the second copy through bothMatrix, turned half a turn into the
         * other half.
         */
        public MirrorLayer modeVerticalPairA;
        public MirrorLayer modeVerticalPairB;
        public MirrorLayer modeVerticalPairC;
        public MirrorLayer modeVerticalPairD;

        public MirrorLayer modeQuadrantE;

        /**
         * Draw the quarterSrcRect crop into the four equal strips of the left-right template.
         * horizontalMatrix mirrors a strip across the screen centre, which swaps strips 1 and 4
         * and strips 2 and 3, so each set mixes plain and mirrored strips.
         */
        public MirrorLayer modeQuadrantF;
        public MirrorLayer modeQuadrantG;
        public MirrorLayer modeQuadrantH;
        public MirrorLayer modeQuadrantI;


        /**
         * Order matters here. The bitmap size is read first because the three layout methods size
         * the source crops from it, and the layouts run before createLayers because it builds the
         * layer sets from their rects. sourceBitmap must already be loaded; onCreate constructs
         * the view only after a successful decode.
         */
        public MirrorView(Context context, int width, int height) {
            super(context);
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
            viewWidth = width;
            viewHeight = height;
            resetMatrices(width, height);
            layoutLeftRight(viewWidth, viewHeight);
            layoutTopBottom(viewWidth, viewHeight);
            layoutQuadrants(viewWidth, viewHeight);
            createLayers();
            // Filtering and dithering smooth the crops, which are scaled up or down to fill the
            // target rects.
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);

            backgroundPaint.setColor(backgroundColor);

            // These locals shadow the fields. The height excludes the header and the footer so the
            // fitted image is never drawn under either.
            float viewWidth = this.viewWidth;
            float viewHeight = this.viewHeight - footerHeight - headerHeight;
            // Fit-inside scale. For a 1080x1920 view with a 92dp header and a 140dp footer at
            // density 3 (276px and 420px), the area is 1080x1224. A 2000x1000 bitmap gives
            // min(0.54, 1.224) = 0.54, so it is drawn at 1080x540.
            float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
            if (fitMatrix == null)
                fitMatrix = new Matrix();
            fitMatrix.reset();
            fitMatrix.postScale(scale, scale);
            // Centres the image horizontally; the 2000x1000 example gives (1080 - 1080) / 2 = 0.
            float tx = (viewWidth - bitmapWidth * scale) / 2f;
            // Continuing the example: ty = headerHeight + (1224 - 540) / 2, which is 276 + 342 =
            // 618 at density 3.
            float ty = headerHeight + (viewHeight - bitmapHeight * scale) / 2f;
            fitMatrix.postTranslate(tx, ty);

        }

        //Resets the flip matrices for the given size
        public final void resetMatrices(int screenWidth, int screenHeight) {
            // horizontalMatrix maps x to screenWidth - x, verticalMatrix maps y to screenHeight -
            // y, and bothMatrix does both. On a 1080-wide screen a rect from x 0 to 540 lands on
            // 540 to 1080, which is why the templates are centred horizontally. The parameters
            // shadow the activity's fields, so a relayout at output size builds the flips for that
            // size.
            viewMatrix.reset();
            horizontalMatrix.reset();
            horizontalMatrix.postScale(-1f, 1f);
            horizontalMatrix.postTranslate(screenWidth, 0f);
            verticalMatrix.reset();
            verticalMatrix.postScale(1f, -1f);
            verticalMatrix.postTranslate(0f, screenHeight);
            bothMatrix.reset();
            bothMatrix.postScale(-1f, -1f);
            bothMatrix.postTranslate(screenWidth, screenHeight);
        }

        //Creates the layers of the various Mirror Mode Types and their direction
        public final void createLayers() {
            // Every call replaces all layer objects with new ones built from the current rects and
            // directions, so a crop dragged in an old layer does not carry over. Each set gets a
            // source crop, its target rects, flip matrices from resetMatrices, a drag direction
            // and the template's total rect, where the 3D frame is drawn and which renderMirror
            // uses as output size. Example: modeQuadrantA targets topLeftRect four times under the
            // horizontal, vertical and both flips, so one crop fills all four quadrants as mirror
            // images.
            modeHorizontalFull = new MirrorLayer(4, quadSrcRect, topLeftRect, topLeftRect, bottomLeftRect, bottomLeftRect, horizontalMatrix, viewMatrix, horizontalMatrix, quadDirection, quadTotalRect);
            modeHorizontalSplit = new MirrorLayer(4, quadSrcRect, topLeftRect, bottomRightRect, topLeftRect, bottomRightRect, horizontalMatrix, horizontalMatrix, viewMatrix, quadDirection, quadTotalRect);
            modeHorizontalSide = new MirrorLayer(4, quadSrcRect, bottomLeftRect, topRightRect, bottomLeftRect, topRightRect, horizontalMatrix, horizontalMatrix, viewMatrix, quadDirection, quadTotalRect);
            modeQuadrantA = new MirrorLayer(4, quadSrcRect, topLeftRect, topLeftRect, topLeftRect, topLeftRect, horizontalMatrix, verticalMatrix, bothMatrix, quadDirection, quadTotalRect);
            // With quadDirection 1, a horizontally narrowed crop, this set gets 4, so moveSrcRect
            // reverses its horizontal drags; with 0 it keeps vertical direction 0.
            modeQuadrantB = new MirrorLayer(4, quadSrcRect, topRightRect, topRightRect, topRightRect, topRightRect, horizontalMatrix, verticalMatrix, bothMatrix, quadDirection == 0 ? 0 : 4, quadTotalRect);
            // quadDirection 1 stays 1; quadDirection 0 becomes 3, which reverses vertical drags.
            modeQuadrantC = new MirrorLayer(4, quadSrcRect, bottomLeftRect, bottomLeftRect, bottomLeftRect, bottomLeftRect, horizontalMatrix, verticalMatrix, bothMatrix, quadDirection == 1 ? 1 : 3, quadTotalRect);
            // quadDirection 0 becomes 3, which reverses vertical drags; 1 becomes 4, which
            // reverses horizontal drags.
            modeQuadrantD = new MirrorLayer(4, quadSrcRect, bottomRightRect, bottomRightRect, bottomRightRect, bottomRightRect, horizontalMatrix, verticalMatrix, bothMatrix, quadDirection == 0 ? 3 : 4, quadTotalRect);

            modeVerticalFull = new MirrorLayer(2, leftRightSrcRect, leftRect, leftRect, horizontalMatrix, leftRightDirection, leftRightTotalRect);
            // layoutLeftRight only sets 1 or 5, so this gives 4, a reversed horizontal drag, or 5.
            modeVerticalSplit = new MirrorLayer(2, leftRightSrcRect, rightRect, rightRect, horizontalMatrix, leftRightDirection == 0 ? 0 : leftRightDirection == 5 ? 5 : 4, leftRightTotalRect);
            modeVerticalSide = new MirrorLayer(2, topBottomSrcRect, topRect, topRect, verticalMatrix, topBottomDirection, topBottomTotalRect);
            // layoutTopBottom only sets 0 or 6, so this gives 3, a reversed vertical drag, or 6.
            modeQuadrantE = new MirrorLayer(2, topBottomSrcRect, bottomRect, bottomRect, verticalMatrix, topBottomDirection == 1 ? 1 : topBottomDirection == 6 ? 6 : 3, topBottomTotalRect);

            // rotationMatrix is never changed after construction, so the second copy is drawn
            // without any flip.
            modeVerticalPairA = new MirrorLayer(2, leftRightSrcRect, leftRect, rightRect, rotationMatrix, leftRightDirection, leftRightTotalRect);
            modeVerticalPairB = new MirrorLayer(2, topBottomSrcRect, topRect, bottomRect, rotationMatrix, topBottomDirection, topBottomTotalRect);
            modeVerticalPairC = new MirrorLayer(2, leftRightSrcRect, leftRect, leftRect, bothMatrix, leftRightDirection, leftRightTotalRect);
            modeVerticalPairD = new MirrorLayer(2, topBottomSrcRect, topRect, topRect, bothMatrix, topBottomDirection, topBottomTotalRect);

            modeQuadrantF = new MirrorLayer(4, quarterSrcRect, strip1Rect, strip3Rect, strip3Rect, strip1Rect, viewMatrix, horizontalMatrix, horizontalMatrix, leftRightDirection, leftRightTotalRect);
            modeQuadrantG = new MirrorLayer(4, quarterSrcRect, strip2Rect, strip4Rect, strip2Rect, strip4Rect, viewMatrix, horizontalMatrix, horizontalMatrix, leftRightDirection, leftRightTotalRect);
            modeQuadrantH = new MirrorLayer(4, quarterSrcRect, strip1Rect, strip2Rect, strip2Rect, strip1Rect, viewMatrix, horizontalMatrix, horizontalMatrix, leftRightDirection, leftRightTotalRect);
            modeQuadrantI = new MirrorLayer(4, quarterSrcRect, strip4Rect, strip3Rect, strip3Rect, strip4Rect, viewMatrix, horizontalMatrix, horizontalMatrix, leftRightDirection, leftRightTotalRect);


            // Indexes 0 to 15 match the preset buttons m0 to m15, and 16 to 19 are reached through
            // select3DMode. Indexes 0 and 1 hold the same set, as do 4 and 16, and drawLayers
            // draws index 0 as the plain fitted image instead.
            modes[0] = modeVerticalFull;
            modes[1] = modeVerticalFull;
            modes[2] = modeVerticalSplit;
            modes[3] = modeVerticalSide;
            modes[4] = modeQuadrantE;
            modes[5] = modeQuadrantA;
            modes[6] = modeQuadrantB;
            modes[7] = modeQuadrantC;
            modes[8] = modeQuadrantD;
            modes[9] = modeVerticalPairA;
            modes[10] = modeVerticalPairB;
            modes[11] = modeVerticalPairC;
            modes[12] = modeVerticalPairD;

            modes[13] = modeHorizontalFull;
            modes[14] = modeHorizontalSplit;
            modes[15] = modeHorizontalSide;


            modes[16] = modeQuadrantE;
            modes[17] = modeQuadrantF;
            modes[18] = modeQuadrantG;
            modes[19] = modeQuadrantH;
            modes[20] = modeQuadrantI;

        }

        //Helper Function to draw a bitmap with the correct Source and Target Layer, Paint and Matrix information
        public final void drawLayers(Canvas canvas, Bitmap bitmap, MirrorLayer mode, Matrix viewMatrix) {

            // The parameter shadows the field: onDraw passes the identity field and renderMirror
            // passes its output matrix. Each later copy is drawn with the layer's flip matrix
            // followed by that matrix, so the flip happens in layout coordinates and any output
            // shift or scale comes after it. A null or recycled bitmap draws nothing, but the
            // canvas matrices are still set.
            canvas.setMatrix(viewMatrix);
            // Mode 0 ignores the layer set and draws the whole bitmap through fitMatrix, in the
            // place the constructor worked out.
            if (modeIndex == 0) {
                if (bitmap != null && !bitmap.isRecycled())
                    canvas.drawBitmap(bitmap, fitMatrix, bitmapPaint);
                return;
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, mode.getDrawRect(), mode.dstRect1, bitmapPaint);
            }
            drawMatrix1.set(mode.matrix1);
            drawMatrix1.postConcat(viewMatrix);
            canvas.setMatrix(drawMatrix1);

            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, mode.getDrawRect(), mode.dstRect2, bitmapPaint);
            }
            // Two-copy sets stop after the second copy; four-copy sets add the third and fourth
            // copies through matrix2 and matrix3.
            if (mode.layerCount == 4) {
                drawMatrix2.set(mode.matrix2);
                drawMatrix2.postConcat(viewMatrix);
                canvas.setMatrix(drawMatrix2);

                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, mode.getDrawRect(), mode.dstRect3, bitmapPaint);
                }

                drawMatrix3.set(mode.matrix3);
                drawMatrix3.postConcat(viewMatrix);
                canvas.setMatrix(drawMatrix3);

                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, mode.getDrawRect(), mode.dstRect4, bitmapPaint);
                }
            }
        }

        //left and right rects, also the four strip rects
        public final void layoutLeftRight(final int screenWidth, final int screenHeight) {
            // Lays out two halves side by side, each X/2 wide and Y high in ratio terms. At 1:1 on
            // a 1080x1920 screen, defHeight is 1080, which fits, so each half is 540 wide.
            float defWidth = screenWidth;
            float aspectRatio = aspectRatioY / aspectRatioX;
            float defHeight = aspectRatio * defWidth;
            float scalarX = defWidth / 2f;
            float offsetX = 0;

            // A ratio taller than the screen is capped at the full height and centred
            // horizontally. At 1:2 on 1080x1920, defHeight 2160 exceeds 1920, so scalarX = 0.5 ×
            // 1920 / 2 = 480 and offsetX = 540 - 480 = 60, giving halves from 60 to 540 and from
            // 540 to 1020.
            if (defHeight > screenHeight) {
                scalarX = aspectRatioX / aspectRatioY * screenHeight / 2f;
                offsetX = defWidth / 2f - scalarX;
                defHeight = screenHeight;
            }

            // Centres the template vertically: 1:1 on 1920 gives (1920 - 1080) / 2 = 420, so the
            // halves are (0,420,540,1500) and (540,420,1080,1500).
            float offsetY = topOffset + (screenHeight - defHeight) / 2f;
            float midX = scalarX + offsetX;
            float bottom = defHeight + offsetY;
            float right = scalarX + midX;
            leftRect = new RectF(offsetX, offsetY, midX, bottom);
            rightRect = new RectF(midX, offsetY, right, bottom);
            leftRightTotalRect = new RectF(offsetX, offsetY, right, bottom);
            leftRightDirection = 1;

            float srcLeft = 0;
            float srcTop;
            float srcRight = bitmapWidth;
            float srcBottom = bitmapHeight;

            // Cuts from the bitmap a centred crop with a half's shape. A 2000x1000 bitmap at 1:1
            // passes (16000 <= 64000), so the crop is 1000 / 2 = 500 wide, from 750 to 1250 and
            // full height, matching a 540x1080 half, and drags move it horizontally.
            if (bitmapHeight * aspectRatioX <= aspectRatioY * 2f * bitmapWidth) {
                srcLeft = (bitmapWidth - aspectRatioX / aspectRatioY * bitmapHeight / 2f) / 2f;
                srcRight = srcLeft + aspectRatioX / aspectRatioY * bitmapHeight / 2f;
                srcTop = 0;
            } else {
                // For a bitmap too tall for that shape the crop spans the full width and is
                // centred vertically. A 1000x3000 bitmap at 1:1 gives a height of 2000, from 500
                // to 2500, and direction 5 makes drags vertical.
                srcTop = (bitmapHeight - bitmapWidth * 2 * (aspectRatioY / aspectRatioX)) / 2f;
                leftRightDirection = 5;
                srcBottom = srcTop + bitmapWidth * 2 * (aspectRatioY / aspectRatioX);
            }
            //source rect of the left-right template
            leftRightSrcRect = new RectF(srcLeft, srcTop, srcRight, srcBottom);
            // The left half of that crop, for the four-strip sets: the 750 to 1250 crop gives 750
            // to 1000.
            quarterSrcRect = new RectF(srcLeft, srcTop, (srcRight - srcLeft) / 2f + srcLeft, srcBottom);

            // Four strips, each half a template half wide, laid out in a row: on the 1:1 example
            // they run 0-270, 270-540, 540-810 and 810-1080.
            float quarterWidth = scalarX / 2f;
            strip1Rect = new RectF(offsetX, offsetY, quarterWidth + offsetX, bottom);
            strip2Rect = new RectF(strip1Rect.right, offsetY, quarterWidth + strip1Rect.right, bottom);
            strip3Rect = new RectF(strip2Rect.right, offsetY, quarterWidth + strip2Rect.right, bottom);
            strip4Rect = new RectF(strip3Rect.right, offsetY, quarterWidth + strip3Rect.right, bottom);
        }

        //four quadrant rects
        public final void layoutQuadrants(int screenWidth, int screenHeight) {
            // Each quadrant has the whole template's ratio at half size. At 1:1 on 1080x1920 each
            // is 540x540, with rows from 420 to 960 and from 960 to 1500, and a capped layout is
            // centred horizontally as in layoutLeftRight.
            float defWidth = screenWidth;
            float aspectRatio = aspectRatioY / aspectRatioX;
            float defHeight = aspectRatio * defWidth / 2f;
            float scalarX = defWidth / 2f;
            float offsetX = 0;

            // defHeight is a single quadrant row, so the two rows are compared against the height.
            if (defHeight * 2f > screenHeight) {
                scalarX = aspectRatioX / aspectRatioY * screenHeight / 2f;
                offsetX = defWidth / 2f - scalarX;
                defHeight = screenHeight / 2f;
            }

            float offsetY = topOffset + (screenHeight - defHeight * 2f) / 2f;
            float midX = scalarX + offsetX;
            float midY = defHeight + offsetY;
            float right = scalarX + midX;
            float bottom = defHeight + midY;
            //topleft corresponds to topLeftRect, topright to topRightRect, bottomleft to bottomLeftRect, and bottomright to bottomRightRect
            topLeftRect = new RectF(offsetX, offsetY, midX, midY);
            topRightRect = new RectF(midX, offsetY, right, midY);
            bottomLeftRect = new RectF(offsetX, midY, midX, bottom);
            bottomRightRect = new RectF(midX, midY, right, bottom);
            quadTotalRect = new RectF(offsetX, offsetY, right, bottom);

            float srcLeft = 0;
            float srcTop;
            float srcRight = bitmapWidth;
            float srcBottom = bitmapHeight;

            // The crop takes the full ratio, because a quadrant has the same shape as the whole
            // template. A 2000x1000 bitmap at 1:1 is wider than the ratio, so the crop is 1000
            // wide, from 500 to 1500, and quadDirection 1 makes drags horizontal; a taller bitmap
            // gets a full-width crop with vertical drags.
            if (bitmapHeight * aspectRatioX <= bitmapWidth * aspectRatioY) {
                srcLeft = (bitmapWidth - aspectRatioX / aspectRatioY * bitmapHeight) / 2f;
                quadDirection = 1;
                srcRight = srcLeft + aspectRatioX / aspectRatioY * bitmapHeight;
                srcTop = 0;
            } else {
                srcTop = (bitmapHeight - bitmapWidth * (aspectRatioY / aspectRatioX)) / 2f;
                quadDirection = 0;
                srcBottom = srcTop + bitmapWidth * (aspectRatioY / aspectRatioX);
            }
            //source rect of the quadrant template
            quadSrcRect = new RectF(srcLeft, srcTop, srcRight, srcBottom);
        }

        //top and bottom rects
        public final void layoutTopBottom(int screenWidth, int screenHeight) {
            // Two halves stacked vertically, each X wide and Y/2 high in ratio terms. At 1:1 on
            // 1080x1920 each is 1080x540: top from 420 to 960 and bottom from 960 to 1500.
            float defWidth = screenWidth;
            float aspectRatio = aspectRatioY / aspectRatioX;
            float defHeight = aspectRatio * defWidth / 2f;
            float scalarX = defWidth;
            float offsetX = 0;

            // defHeight is one half, so the two halves are compared against the height; a capped
            // layout keeps the chosen ratio at the full height and is centred horizontally.
            if (defHeight * 2f > screenHeight) {
                scalarX = aspectRatioX / aspectRatioY * screenHeight;
                offsetX = (defWidth - scalarX) / 2f;
                defHeight = screenHeight / 2f;
            }

            float offsetY = topOffset + (screenHeight - defHeight * 2f) / 2f;
            float right = scalarX + offsetX;
            float midY = defHeight + offsetY;
            float bottom = defHeight + midY;
            topRect = new RectF(offsetX, offsetY, right, midY);
            bottomRect = new RectF(offsetX, midY, right, bottom);
            topBottomTotalRect = new RectF(offsetX, offsetY, right, bottom);

            float srcLeft = 0;
            float srcTop;
            float srcRight = bitmapWidth;
            float srcBottom = bitmapHeight;

            topBottomDirection = 0;
            // Tests whether the bitmap is taller than a half's 2X:Y shape. A 2000x1000 bitmap at
            // 1:1 gives 32000 > 32000, which is false, so the else branch keeps the full width
            // (srcLeft 0, srcRight 2000) and sets direction 6; any taller bitmap gets a vertically
            // centred crop with direction 0.
            if (aspectRatioX * 2f * bitmapHeight > bitmapWidth * aspectRatioY) {
                srcTop = (bitmapHeight - aspectRatioY / aspectRatioX * bitmapWidth / 2f) / 2f;
                srcBottom = srcTop + aspectRatioY / aspectRatioX * bitmapWidth / 2f;
            } else {
                srcLeft = (bitmapWidth - bitmapHeight * 2 * (aspectRatioX / aspectRatioY)) / 2f;
                srcRight = bitmapHeight * 2 * (aspectRatioX / aspectRatioY) + srcLeft;
                topBottomDirection = 6;
                srcTop = 0;
            }
            //source rect of the top-bottom template
            topBottomSrcRect = new RectF(srcLeft, srcTop, srcRight, srcBottom);
        }

        /**
         * Read by renderMirror, through the activity's mirrorView, to size the output after a
         * relayout.
         */
        public MirrorLayer currentMode() {
            return modes[modeIndex];
        }

        //Overrides the Draw method to draw the selected mirror effect
        @Override
        public synchronized void onDraw(Canvas c) {

            // A filter result in editedBitmap replaces the loaded image in every copy, and the 3D
            // frame is stretched over the current template's total rect through the same view
            // matrix. synchronized makes a frame wait while renderMirror has the layout switched
            // to output size.
            Bitmap bitmap = (editedBitmap == null) ? sourceBitmap : editedBitmap;
            drawLayers(c, bitmap, modes[modeIndex], viewMatrix);

            if (overlayEnabled && previewBitmap != null && !previewBitmap.isRecycled()) {
                c.setMatrix(viewMatrix);
                c.drawBitmap(previewBitmap, null, modes[modeIndex].totalRect, bitmapPaint);
            }
            super.onDraw(c);

        }

        //recalculates the layout and layers for the given size
        public final synchronized void relayout(int width, int height, boolean invalidate) {
            // Rebuilds every rect, flip matrix and layer set for the given size; synchronized so
            // drawing and touches never see a half-built layout. Callers pass false when they
            // redraw later themselves, or, as renderMirror does, draw into their own canvas.
            resetMatrices(width, height);
            layoutLeftRight(width, height);
            layoutTopBottom(width, height);
            layoutQuadrants(width, height);
            createLayers();
            if (invalidate)
                postInvalidate();
        }

        //moves the source rect along the mirror axis of the current layer, clamped to the bitmap bounds
        public void moveSrcRect(RectF dstViewRect, float deltaX, float deltaY) {
            // Despite its name, the rect is the current layer's source crop in bitmap pixels, and
            // it is changed in place. Example: direction 1, no flipX, crop 750 to 1250 on a
            // 2000-wide bitmap and a +30 drag move it to 780 to 1280. Direction 4 negates the
            // drag, and flipX negates it again except for direction 6.
            if (modes[modeIndex].direction == 1 || modes[modeIndex].direction == 4 || modes[modeIndex].direction == 6) {
                if (modes[modeIndex].direction == 4) deltaX *= -1;
                if (flipX && modes[modeIndex].direction != 6)
                    deltaX *= -1;
                // Clamps so the crop stays inside the bitmap: left 10 with a -30 drag moves only
                // -10, to 0; right 1990 with +30 moves only +10, to 2000. A crop already spanning
                // the full width cannot move.
                if (dstViewRect.left + deltaX < 0)
                    deltaX = -dstViewRect.left;
                if (dstViewRect.right + deltaX >= bitmapWidth)
                    deltaX = bitmapWidth - dstViewRect.right;
                dstViewRect.left += deltaX;
                dstViewRect.right += deltaX;

            } else if (modes[modeIndex].direction == 0 || modes[modeIndex].direction == 3 || modes[modeIndex].direction == 5) {
                // Same rules on the vertical axis: direction 3 negates the drag and flipY negates
                // it again except for direction 5, with the crop clamped to 0 and bitmapHeight.
                if (modes[modeIndex].direction == 3) deltaY *= -1;
                if (flipY && modes[modeIndex].direction != 5)
                    deltaY *= -1;
                if (dstViewRect.top + deltaY < 0)
                    deltaY = -dstViewRect.top;
                if (dstViewRect.bottom + deltaY >= bitmapHeight)
                    deltaY = bitmapHeight - dstViewRect.bottom;
                dstViewRect.top += deltaY;
                dstViewRect.bottom += deltaY;

            }
        }

        //Method to select modes by index
        public final void setModeIndex(int index) {
            modeIndex = index;
        }

        @Override
        public synchronized boolean onTouchEvent(MotionEvent event) {
            // A down event records where the drag started and which screen half it began in; each
            // move slides the current crop, and other actions only redraw.
            float nextX = event.getX();
            float nextY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Integer halves of the activity's screen size. A touch at x 300 on a
                    // 1080-wide screen sets flipX, so horizontal drags begun there are reversed in
                    // moveSrcRect unless the direction is 6.
                    flipX = nextX < (screenWidth / 2);
                    flipY = nextY < (screenHeight / 2);
                    touchX = nextX;
                    touchY = nextY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Slides the current layer's source crop in place, then updateDrawRect lets
                    // the layer update what it draws from that crop.
                    moveSrcRect(modes[modeIndex].getSrcRect(), nextX - touchX, nextY - touchY);
                    modes[modeIndex].updateDrawRect();
                    touchX = nextX;
                    touchY = nextY;
                    break;
            }
            // Every event redraws, and returning true keeps the rest of the gesture coming to this
            // view.
            postInvalidate();
            return true;
        }

        //renders the mirror with its stickers and texts at output size, optionally saving it as jpeg
        //it runs on the save task's thread and relayouts, so drawing, touches and relayout wait for it
        public final synchronized String renderMirror(boolean saveBitmap, int targetSizeWidth, int targetSizeHeight) {

            // Builds the output in one of two ways: mode 0 scales the on-screen fitted image,
            // while the mirror modes lay the view out again at a larger size. Both end with a
            // bitmap, a canvas, btmScale and an offset in screen units that the sticker pass uses
            // to map screen positions onto the output.
            String fname = null;
            float btmScale = 1;
            float offsetX = 0;
            float offsetY = 0;
            Matrix m = new Matrix();
            Bitmap out = null;
            Canvas c = null;
            Log.e(MirrorActivity.getTag(), "currentModeIndex " + modeIndex);
            // Mode 0 repeats the constructor's fit: the image is fitted between header and footer
            // and drawn through fitMatrix, and only that fitted area becomes the output.
            if (modeIndex == 0) {//save only the bitmap
                float w = bitmapWidth;
                float h = bitmapHeight;
                int width = viewWidth;
                int height = (int) (viewHeight - footerHeight - headerHeight);

                float scaleX = width / w;
                float scaleY = height / h;
                float scale = Math.min(scaleX, scaleY);

                offsetX = (width - w * scale) / 2f;
                offsetY = headerHeight + (height - h * scale) / 2f;

                int outWidth = (int) (w * scale);
                int outHeight = (int) (h * scale);

                // Scales the fitted image so its longer side matches the size from ImageUtils. If
                // that size were 2160, the 1080x540 fit from the constructor example gives
                // btmScale 2 and an output of about 2160x1080.
                float maxWidth = Math.max(outHeight, outWidth);

                float k = ImageUtils.getMaxSizeRatio();
                btmScale = ImageUtils.getMaxOutputSize(context, k, false, ImageUtils.defaultSizeMode) / maxWidth;
                Log.e(MirrorActivity.getTag(), "btmScale " + btmScale);

                int newBtmWidth = (int) (outWidth * btmScale);
                int newBtmHeight = (int) (outHeight * btmScale);

                // Non-positive sizes fall back to the on-screen fitted size.
                if (newBtmWidth <= 0) {
                    Log.e(MirrorActivity.getTag(), "newBtmWidth");
                    newBtmWidth = outWidth;
                }
                if (newBtmHeight <= 0) {
                    Log.e(MirrorActivity.getTag(), "newBtmHeight");
                    newBtmHeight = outHeight;
                }

                out = Bitmap.createBitmap(newBtmWidth, newBtmHeight, Bitmap.Config.ARGB_8888);
                c = new Canvas(out);
                m.reset();
                // Shifting by the fitted offset moves the image that fitMatrix draws to the output
                // origin; the scale is applied after the shift.
                m.postTranslate(-offsetX, -offsetY);
                m.postScale(btmScale, btmScale);
                c.setMatrix(m);

                MirrorLayer mode = modes[modeIndex];
                if (editedBitmap == null || editedBitmap.isRecycled())
                    drawLayers(c, sourceBitmap, mode, m);
                else
                    drawLayers(c, editedBitmap, mode, m);

            } else {
                // The smaller screen side is scaled up to the size from ImageUtils. On a 1080x1920
                // screen with a size of 2160, scale is 2 and the layout is done at 2160x3840.
                int targetSize = Math.min(targetSizeWidth, targetSizeHeight);

                float k = ImageUtils.getMaxSizeRatio();
                float maxOutputLength = ImageUtils.getMaxOutputSize(context, k, false, ImageUtils.defaultSizeMode);

                float scale = maxOutputLength / (float) targetSize;

                // Portrait ratios shrink the scale by X / Y; 9:16 multiplies it by 0.5625. A
                // non-positive result falls back to 1.
                if (aspectRatioY > aspectRatioX)
                    scale = scale * aspectRatioX / aspectRatioY;
                scale = (scale <= 0f) ? 1f : scale;
                int w = Math.round(targetSizeWidth * scale);
                int h = Math.round(targetSizeHeight * scale);

                RectF old = modes[modeIndex].getSrcRect();
                // old keeps the user's crop: it is in bitmap pixels, so it stays valid after
                // relayout builds fresh layers for the output size. The template's total rect then
                // gives the output size.
                relayout(w, h, false);
                int outWidth = Math.round(mirrorView.currentMode().totalRect.width());
                int outHeight = Math.round(mirrorView.currentMode().totalRect.height());

                // Odd sizes are rounded down to even; 2161 becomes 2160.
                if (outWidth % 2 == 1)
                    outWidth--;

                if (outHeight % 2 == 1)
                    outHeight--;

                out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                c = new Canvas(out);

                m.reset();
                int diffX = w - outWidth;
                int diffY = h - outHeight;
                // The templates are centred in w by h, so shifting by half the leftover puts the
                // total rect at the output origin. For mode 1 at 1:1 with scale 2, the total rect
                // spans y 840 to 3000 in 2160x3840, so the output is 2160x2160 and the shift is
                // (0, -840).
                m.postTranslate(-diffX / 2f, -diffY / 2f);
                MirrorLayer mode = modes[modeIndex];

                mode.setSrcRect(old);
                if (editedBitmap == null)
                    drawLayers(c, sourceBitmap, mode, m);
                else
                    drawLayers(c, editedBitmap, mode, m);
                if (overlayEnabled && previewBitmap != null && !previewBitmap.isRecycled()) {
                    c.setMatrix(m);
                    c.drawBitmap(previewBitmap, null, modes[modeIndex].totalRect, bitmapPaint);
                }

                // Puts the output mapping in screen units for the sticker pass: a screen point p
                // lands at p × scale - diff / 2, which is (p - diff / (2 × scale)) × scale,
                // because every rect is laid out in proportion to the size. In the example, 1680 /
                // 4 = 420 is the on-screen top of the template.
                btmScale = scale;
                offsetX = diffX / (2f * scale);
                offsetY = diffY / (2f * scale);
            }


            //loop through stickers and draw the current sticker on the canvas c
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {

                // Each sticker and text is drawn with its on-screen canvas matrix, shifted by the
                // same offset and scaled by btmScale, so it lands where it sat over the mirror.
                // Children of other types are skipped.
                Matrix matrix = new Matrix();
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    StickerData data = stickerView.getStickerData();
                    matrix.set(data.getCanvasMatrix());
                    matrix.postTranslate(-offsetX, -offsetY);
                    matrix.postScale(btmScale, btmScale);
                    c.setMatrix(matrix);
                    if (stickerView.stickerBitmap != null && !stickerView.stickerBitmap.isRecycled())
                        c.drawBitmap(stickerView.stickerBitmap, data.xPos, data.yPos, stickerView.stickerPaint);
                } else if (view instanceof CanvasTextView) {
                    CanvasTextView textView = (CanvasTextView) view;
                    TextData textData = textView.getTextData();
                    // In snap mode the text's own canvas matrix is not used; only the offset and
                    // scale apply, starting from the identity.
                    if (!textData.getSnapMode()) {
                        matrix.set(textData.getCanvasMatrix());
                    }
                    matrix.postTranslate(-offsetX, -offsetY);
                    matrix.postScale(btmScale, btmScale);
                    c.setMatrix(matrix);
                    StickerHelper.drawText(c, textData, screenWidth);
                }
            }

            if (saveBitmap) {
                String tempImageName = String.valueOf(System.currentTimeMillis());
                // The name is the current time in milliseconds, under the external storage
                // directory plus the path in R.string.directory; the parent folders are created
                // first.
                fname = Environment.getExternalStorageDirectory().toString() + getString(R.string.directory) + tempImageName + ".jpg";
                new File(fname).getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(fname)) {
                    // JPEG quality 90. A failed write returns no path.
                    if (!out.compress(Bitmap.CompressFormat.JPEG, 90, fos))
                        fname = null;
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fname = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    fname = null;
                }
            }
            // The rendered bitmap is always recycled here; only the path leaves this method, and
            // it is null when not saving or when the write failed.
            out.recycle();

            // Restores the on-screen layout that the mirror branch changed, keeping the user's crop.
            // This also runs after mode 0, where it rebuilds the same layout.
            RectF old = modes[modeIndex].getSrcRect();
            // This returns the view to the on-screen layout only because the save task passes the
            // screen size as the target size.
            relayout(targetSizeWidth, targetSizeHeight, false);
            modes[modeIndex].setSrcRect(old);

            return fname;
        }
    }

    //shows or hides the mirror layout, hiding is delayed
    public void setEditorVisibility(int visibility) {

        // The root is looked up lazily in case this runs before onCreate has stored it, and a
        // request for the current visibility does nothing.
        if (activityLayout == null)
            activityLayout = findViewById(R.id.layout_mirror_activity);

        if (activityLayout.getVisibility() == visibility)
            return;

        // Hiding waits 100 ms on uiHandler; showing, or any other value, applies at once.
        if (visibility == View.INVISIBLE) {
            uiHandler.postDelayed(() -> setLayoutVisibility(visibility), 100);
        } else
            activityLayout.setVisibility(visibility);
    }

    private void setLayoutVisibility(int visibility) {
        activityLayout.setVisibility(visibility);

    }

    /***************************************
     * Initialize and Start Functions
     ***************************************/

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Intent startIntent = getIntent();
        Bundle bundle = startIntent.getExtras();
        // Reads three extras: the image path, the start action and the maximum decode size. The
        // extras bundle must be present.
        String bitmapPath = bundle.getString("selectedImagePath");
        int editActionValue = bundle.getInt("selectedMode", -1);

        // -1, the value when the extra is absent, keeps the default MIRROR; any other value
        // indexes EditAction in declaration order.
        if (editActionValue != -1) {
            editAction = EditAction.values()[editActionValue];
        }

        int selectedMaxSize = bundle.getInt("MAX_SIZE");
        // MAX_SIZE reads as 0 when absent and is passed straight to the decoder.
        sourceBitmap = BitmapLoader.decodeFile(bitmapPath, selectedMaxSize);

        // Without a bitmap nothing is built: a toast, finish and return, so the views, helpers and
        // exitHelper all stay null.
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(context, getString(R.string.save_image_lib_loading_error_message), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        } else {

            //Initialize Variables used for later calculations
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int viewWidth;
            int viewHeight;
            // The display size is only used below as a fallback when the metrics report a
            // non-positive size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                viewWidth = size.x;
                viewHeight = size.y;
            } else {
                viewWidth = display.getWidth();
                viewHeight = display.getHeight();
            }

            // 92 dp and 140 dp in pixels; at density 3 they are 276 and 420, the numbers used in
            // the constructor's fit example.
            headerHeight = dm.density * 92;
            footerHeight = dm.density * 140;

            if (screenWidth <= 0)
                screenWidth = viewWidth;

            if (screenHeight <= 0)
                screenHeight = viewHeight;

            // The view is built for the full screen size, not the root's measured size, before the
            // layout is inflated, and is then added to the inflated root.
            mirrorView = new MirrorView(context, screenWidth, screenHeight);
            setContentView(R.layout.layout_activity_mirror);

            activityLayout = findViewById(R.id.layout_mirror_activity);
            activityLayout.addView(mirrorView);
            footerFlipper = findViewById(R.id.mirror_view_flipper);
            AspectRatioRecyclerView ratioRecyclerView = findViewById(R.id.recyclerViewAspectRatio);
            keyboardContainer = findViewById(R.id.mirror_stickerKeyboardContainer);

            //setup ratio recycler view
            ratioRecyclerView.selectAspectRatio(AspectRatio.ASPECT_FREE);
            // Each selection goes through onItemSelected to setAspectRatio. Until then the layout
            // uses the 16:16 start values of the ratio fields.
            ratioRecyclerView.setItemSelectedListener(aspectRatioSelection -> onItemSelected(aspectRatioSelection));


            slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
            slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);

            //Load Ad
            if (!PremiumHelper.isPremium(MirrorActivity.this))
                new EditAdLoader(MirrorActivity.this, R.id.mirror_edit_ad_id);

            stickerContainer = findViewById(R.id.sticker_view_container);

            //touches on the sticker container are not consumed by this listener
            stickerContainer.setOnTouchListener((v, event) -> {
                return false;
            });
            // Raised above the mirror view just added; the header, footer and fragment containers
            // are raised after it, so they end up above the stickers.
            stickerContainer.bringToFront();

            //Places newly added stickers and shows the editor
            stickerContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }

                @Override
                public void onChildViewAdded(View parent, View child) {

                    // Every child is cast to DecorateView, so the container may only receive
                    // decoration views.
                    DecorateView decorView = (DecorateView) child;
                    final boolean isSticker = child instanceof StickerView;

                    if (isSticker) {
                        StickerView stickerView = (StickerView) child;

                        if (stickerView.stickerBitmap != null) {
                            // Picks a random horizontal shift so stickers do not stack. With a
                            // 1080-wide screen and a 200-wide sticker, startX is -440 and endX
                            // 440, so the shift falls anywhere from -440 to 440; a sticker wider
                            // than the screen gets a range between the two values instead.
                            Random rand = new Random();
                            int stickerWidth = stickerView.stickerBitmap.getWidth();
                            int differenceScreenWidth = (stickerWidth - screenWidth);
                            int startX = differenceScreenWidth / 2;
                            int endX = (screenWidth - stickerWidth) / 2;
                            int offsetX = startX + rand.nextInt(Math.abs(endX - startX) + 1);

                            Matrix cumulativeMatrix = decorView.getData().getCanvasMatrix();
                            cumulativeMatrix.postTranslate(offsetX, 0);
                        }
                    }

                    // A sticker, or a text with showEditor set, makes the mirror layout visible.
                    if (isSticker || decorView.showEditor) {
                        setEditorVisibility(View.VISIBLE);
                    }

                    if (isSticker) {
                        setEditorVisibility(View.VISIBLE);
                    }

                }

            });

            findViewById(R.id.mirror_header).bringToFront();
            footerFlipper.bringToFront();
            ViewGroup footer = findViewById(R.id.mirror_footer);
            footer.bringToFront();

            findViewById(textFragmentContainerId).bringToFront();
            stickerHelper = new StickerHelper();

            findViewById(stickerFragmentContainerId).bringToFront();

            //Create an object of AnalyticsHelper
            analyticsHelper = new AnalyticsHelper();

            // After a restart, the helpers just created bring back the open text editor and the
            // sticker state into the container.
            if (savedInstanceState != null) {

                if (stickerHelper != null) {
                    stickerHelper.restoreTextEditor(fragmentActivity, stickerContainer, textFragmentContainerId);
                }

                if (analyticsHelper != null) {
                    analyticsHelper.restoreState(fragmentActivity, stickerContainer);
                }
            }
        }

        //Helper that shows the exit dialog and saves when leaving
        exitHelper = new NativeExitMainHelper(activity, () -> onExitRequested());


    }

    /**
     * Action 4 saves, shows the saved message and finishes in onPostExecute; a failed save keeps
     * the screen open.
     */
    private void onExitRequested() {
        Log.e(MirrorActivity.getTag(), "NativeExitMainHelper ");
        new SaveAndShareTask().execute(4);
        exitHelper.dismiss();
    }

    //Cleanup and delete at Destroy
    @Override
    public void onDestroy() {
        // Recycles the decoded image and any filter result; both may be null if loading or
        // filtering never produced them.
        super.onDestroy();

        if (sourceBitmap != null)
            sourceBitmap.recycle();

        if (editedBitmap != null)
            editedBitmap.recycle();

    }


    /***************************************
     * Save, Cancel and Share Functions
     ***************************************/

    //Shows the exit dialog
    public final void cancelEdit() {
        // Only opens the dialog; leaving and saving happen through its onExitRequested callback.
        exitHelper.show();
    }

    /**
     * Runs renderMirror away from the UI thread behind a progress dialog, then acts on the saved
     * path. Action 1 sends it to another app, 3 opens the share screen, 0 and 4 report the save,
     * and 4 also finishes.
     */
    public class SaveAndShareTask extends AsyncTask<Object, Object, Object> {

        public ProgressDialog progressDialog;
        // if 0: just save
        // if 1: save and share with another app
        // if 3: save and open the share screen
        // if 4: save and finish
        public int action = 0;
        public String path = null;

        @Override
        public void onPreExecute() {
            // Created on the UI thread before the background render starts; onPostExecute cancels
            // it.
            progressDialog = new ProgressDialog(MirrorActivity.this.context);
            progressDialog.setMessage(getString(R.string.save_image_lib_saving_message));
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... args) {
            if (args != null) {
                // The first argument must be an Integer; it picks what onPostExecute does.
                action = (Integer) args[0];
            }
            // Always renders at the screen size and saves. renderMirror is synchronized with
            // drawing and touches, so those wait until the screen layout is restored.
            path = mirrorView.renderMirror(true, screenWidth, screenHeight);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Analytics are logged for every finished save, including a failed one, before the
            // path is checked.
            logSelectContent();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            } catch (Exception err) {
            }

            // A failed save shows its error and keeps the screen open; nothing is shared.
            if (path == null) {
                Toast toast = Toast.makeText(context, getString(R.string.save_image_lib_saving_error_message), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                return;
            }

            // Actions 1 and 3 hand the file on; any other value besides 0 and 4 does nothing here
            // except the media scan below.
            if (action != 0 && action != 4) {
                if (action == 1) {
                    super.onPostExecute(result);
                    try {
                        // Shares a file URI of the JPEG. Any exception while starting, such as no
                        // app accepting the intent, shows the no-app toast.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setType("image/jpeg");
                        if (path != null) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(context,
                                getString(R.string.save_image_lib_no_email_app),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,
                                toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                } else if (action == 3) {
                    ShareFragmentConfig shareFragmentConfig = new ShareFragmentConfig(null, true);
                    // Request code 1348 lets onActivityResult recognise the return from the share
                    // screen.
                    startActivityForResult(ImageShareActivity.Companion.newIntent(context, path, shareFragmentConfig), 1348);
                }

            } else {

                // Actions 0 and 4 show the saved message with the folder from R.string.directory
                // and scan the file into the media store.
                super.onPostExecute(result);
                Toast toast = Toast.makeText(context, String.format(getString(R.string.save_image_lib_image_saved_message),
                        getString(R.string.directory)),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                new MediaScanClient(getApplicationContext(), new File(path), null);

                // Finishing comes after the toast and scan have been started.
                if (action == 4) finish();
            }
            // Runs after every successful save, whatever the action; the 0 and 4 branch has
            // already started one scan above.
            new MediaScanClient(getApplicationContext(), new File(path), null);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // On return from the share screen, non-premium users see an interstitial ad.
        if (requestCode == 1348 && !PremiumHelper.isPremium(context)) {
            AdInterstitial.showInterstitial(activity);
        }
    }

    /*******************************
     * Fragment intercept events
     ********************************/
    //Intercept the back button and cancel if not inside text or sticker edit activity
    @Override
    public void onBackPressed() {
        // Steps back through the open layers in a fixed order, and each step that handles the
        // press ends it: the text editor, the text fragment, the sticker fragment (which also
        // shows the mirror layout), a sticker selection, then the sticker keyboard. The helpers
        // are created if missing so these checks can run even when onCreate returned early.
        if (analyticsHelper == null)
            analyticsHelper = new AnalyticsHelper();
        if (stickerHelper == null)
            stickerHelper = new StickerHelper();

        if (stickerHelper != null && stickerHelper.closeTextEditor(fragmentActivity))
            return;
        if (stickerHelper != null && stickerHelper.closeTextFragment(fragmentActivity))
            return;
        if (analyticsHelper != null && analyticsHelper.closeStickerFragment()) {
            setEditorVisibility(View.VISIBLE);
            return;
        }
        if (stickerContainer != null && StickerHelper.clearSelection(stickerContainer))
            return;
        // isKeyboardAllowed always returns true, so the sticker keyboard is always asked.
        if (isKeyboardAllowed() && StickerKeyboard.onBackPressed(this))
            return;

        // An open effect screen closes first (its apply and cancel come back here); then any footer
        // page other than child 4 is reset to child 4, the default footer.
        if (filterFragment != null && filterFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(filterFragment).commitAllowingStateLoss();
        } else if (footerFlipper.getDisplayedChild() != 4) {
            resetFooter();
        } else {
            cancelEdit();
        }
    }

    /*****************************************
     * Analytics
     ****************************************/

    //function to send select content events for user selection for sticker, text, ratio, mirror mode and 3d mode all in one
    public void logSelectContent() {
        // Sends the decoration, ratio, mirror mode and 3D events together; called from the save
        // task's onPostExecute.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsHelper.logDecorations(this, firebaseAnalytics, stickerContainer, analyticsHelper, "mirror");

        logRatioMode(firebaseAnalytics, "mirror");
        logMirrorMode(firebaseAnalytics);
        logThreeDSelection(firebaseAnalytics);
    }

    //function to send select content events for user selection for mirror mode
    public void logMirrorMode(FirebaseAnalytics firebaseAnalytics) {
        if (!mirrorView.overlayEnabled) {
            Bundle bundle = new Bundle();
            // The mirror event carries the mode index as text and is only sent when no 3D frame is
            // shown.
            String text = "" + mirrorView.modeIndex;
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "mirror_mode");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, text);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    //function to send select content events for user selection for 3d mode
    public void logThreeDSelection(FirebaseAnalytics firebaseAnalytics) {
        // Sent only while a 3D frame is shown and a 3D button has been picked since launch.
        if (mirrorView.overlayEnabled && selectedThreeDIndex != -1) {
            Bundle bundle = new Bundle();
            String text = "" + selectedThreeDIndex;
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "3d_mode");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, text);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    //function to send select content events for user selection for ratio mode
    public void logRatioMode(FirebaseAnalytics firebaseAnalytics, String mode) {
        Bundle bundle = new Bundle();
        String text;
        // The floats print with a decimal part, so the default ratio logs as 16.0_16.0.
        text = aspectRatioX + "_" + aspectRatioY;
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, mode + "_ratio");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, text);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /*****************************************
     * Footer and Events
     ****************************************/
    public PresetFilterConfig presetFilterConfig = new PresetFilterConfig();

    //opens the filter fragment with the given tab selected
    public final void openFilterFragment(FilterTab defaultFilterTab) {

        // Offers four tabs and opens on the given one. Each call builds and adds a new fragment
        // into the effect container and keeps it in filterFragment so back presses can remove it.
        List<FilterTab> enableTabs = new ArrayList<>();
        enableTabs.add(FilterTab.FILTER);
        enableTabs.add(FilterTab.GLITCH);
        enableTabs.add(FilterTab.OVERLAY);
        enableTabs.add(FilterTab.ADJUST);
        FilterTabConfig filterTabConfig = new FilterTabConfig(defaultFilterTab, enableTabs);
        FilterAdsConfig filterAdsConfig = new FilterAdsConfig();
        filterFragment = ImageFilterFragment.newInstance(filterTabConfig, filterAdsConfig, presetFilterConfig);
        // The filter always starts from sourceBitmap, not a previous result; presetFilterConfig
        // carries the earlier settings in instead.
        filterFragment.setBitmap(sourceBitmap);
        filterFragment.setFilterResultListener(result ->
                onFilterApplied(result));
        filterFragment.setCancelListener(() -> onFilterDismissed());
        getSupportFragmentManager().beginTransaction().add(R.id.mirror_effect_fragment_container, filterFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private Unit onFilterApplied(FilterResult result) {
        // The back press runs first, while filterFragment is still visible, so it only removes the
        // fragment; then the new settings are kept and a non-null result replaces the bitmap all
        // layers draw.
        onBackPressed();
        presetFilterConfig = result.getPresetFilterConfig();
        Bitmap filteredBitmap = result.getBitmap();
        if (filteredBitmap != null) {
            editedBitmap = filteredBitmap;
        }
        mirrorView.invalidate();
        return Unit.INSTANCE;
    }

    private Unit onFilterDismissed() {
        // Cancelling also goes through onBackPressed, which removes the visible fragment.
        onBackPressed();
        return Unit.INSTANCE;
    }

    /**
     * Set by openFilterFragment; onBackPressed removes it while visible.
     */
    public ImageFilterFragment filterFragment;

    /*****************************************
     * Settings and helpers for
     * 3D Mirror mode
     ****************************************/
    //Variables used for the 3D Mirror mode
    public int[] threeDImageIds =
            {R.drawable.mirror_3d_14, R.drawable.mirror_3d_14,
                    R.drawable.mirror_3d_10, R.drawable.mirror_3d_10,
                    R.drawable.mirror_3d_11, R.drawable.mirror_3d_11,
                    R.drawable.mirror_3d_4, R.drawable.mirror_3d_4,
                    R.drawable.mirror_3d_3, R.drawable.mirror_3d_3,
                    R.drawable.mirror_3d_1, R.drawable.mirror_3d_1,
                    R.drawable.mirror_3d_6, R.drawable.mirror_3d_6,

                    R.drawable.mirror_3d_13, R.drawable.mirror_3d_13,
                    R.drawable.mirror_3d_15, R.drawable.mirror_3d_15, R.drawable.mirror_3d_15, R.drawable.mirror_3d_15,
                    R.drawable.mirror_3d_16, R.drawable.mirror_3d_16, R.drawable.mirror_3d_16, R.drawable.mirror_3d_16};

    /**
     * -1 until a 3D button is picked. select3DMode sets it, and selectPresetMode leaves it as it
     * is.
     */
    public int selectedThreeDIndex = -1;
    public Button threeDButtons[];
    public Button presetButtons[];
    /**
     * Must match the length of threeDImageIds and the number of buttons looked up in
     * updateThreeDButtons; presetCount matches the sixteen preset buttons.
     */
    public int threeDCount = 24;
    public int presetCount = 16;


    //helper method to switch on the 3D mirror mode
    public final void select3DMode(int threeDIndex) {

        // Clears the preset highlight and maps the 3D index to a mirror mode. 0 to 15 alternate
        // between mode 1 (even) and mode 2 (odd), so 5 gives 2; 16 to 19 keep their index; 20 to
        // 23 subtract 4, so 22 gives 18. Each frame in threeDImageIds is therefore drawn over more
        // than one mirror mode.
        updatePresetButtons(-1);
        mirrorView.overlayEnabled = true;
        if (threeDIndex > 15 && threeDIndex < 20)
            mirrorView.setModeIndex(threeDIndex);
        else if (threeDIndex > 19)
            mirrorView.setModeIndex(threeDIndex - 4);
        else if (threeDIndex % 2 == 0)
            mirrorView.setModeIndex(1);
        else
            mirrorView.setModeIndex(2);

        // No redraw here; postInvalidate below runs once the frame is loaded.
        mirrorView.relayout(screenWidth, screenHeight, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (mirrorView.previewBitmap != null && !mirrorView.previewBitmap.isRecycled())
                mirrorView.previewBitmap.recycle();
            // Old platforms decode a fresh frame and recycle the previous one; newer ones reuse
            // the existing bitmap through loadPreviewBitmap.
            mirrorView.previewBitmap = BitmapFactory.decodeResource(getResources(), threeDImageIds[threeDIndex]);
        } else
            loadPreviewBitmap(threeDImageIds[threeDIndex]);
        selectedThreeDIndex = threeDIndex;

        mirrorView.postInvalidate();
        updateThreeDButtons(threeDIndex);
    }

    //helper method to update the colours of the footer buttons
    public final void updateThreeDButtons(int selectedIndex) {

        // The buttons are looked up on the first call only; after that the array is reused.
        if (threeDButtons == null) {
            threeDButtons = new Button[threeDCount];
            threeDButtons[0] = findViewById(R.id.button_3d_1);
            threeDButtons[1] = findViewById(R.id.button_3d_2);
            threeDButtons[2] = findViewById(R.id.button_3d_3);
            threeDButtons[3] = findViewById(R.id.button_3d_4);
            threeDButtons[4] = findViewById(R.id.button_3d_5);
            threeDButtons[5] = findViewById(R.id.button_3d_6);
            threeDButtons[6] = findViewById(R.id.button_3d_7);
            threeDButtons[7] = findViewById(R.id.button_3d_8);
            threeDButtons[8] = findViewById(R.id.button_3d_9);
            threeDButtons[9] = findViewById(R.id.button_3d_10);
            threeDButtons[10] = findViewById(R.id.button_3d_11);
            threeDButtons[11] = findViewById(R.id.button_3d_12);
            threeDButtons[12] = findViewById(R.id.button_3d_13);
            threeDButtons[13] = findViewById(R.id.button_3d_14);
            threeDButtons[14] = findViewById(R.id.button_3d_15);
            threeDButtons[15] = findViewById(R.id.button_3d_16);
            threeDButtons[16] = findViewById(R.id.button_3d_17);
            threeDButtons[17] = findViewById(R.id.button_3d_18);
            threeDButtons[18] = findViewById(R.id.button_3d_19);
            threeDButtons[19] = findViewById(R.id.button_3d_20);
            threeDButtons[20] = findViewById(R.id.button_3d_21);
            threeDButtons[21] = findViewById(R.id.button_3d_22);
            threeDButtons[22] = findViewById(R.id.button_3d_23);
            threeDButtons[23] = findViewById(R.id.button_3d_24);

        }

        for (int i = 0; i < threeDCount; i++) {
            threeDButtons[i].setBackgroundResource(R.color.lib_adjustment_background_color);
        }


        // Any index outside 0 to 23, such as -1, leaves every button unhighlighted.
        if (selectedIndex >= 0 && selectedIndex < threeDCount) {
            threeDButtons[selectedIndex].setBackgroundResource(R.drawable.border);
        }

    }

    //helper method to update the colours of the footer buttons
    public final void updatePresetButtons(int selectedIndex) {

        // Looked up on the first call only, like the 3D buttons.
        if (presetButtons == null) {
            presetButtons = new Button[presetCount];
            presetButtons[0] = findViewById(R.id.button_m0);
            presetButtons[1] = findViewById(R.id.button_m1);
            presetButtons[2] = findViewById(R.id.button_m2);
            presetButtons[3] = findViewById(R.id.button_m3);
            presetButtons[4] = findViewById(R.id.button_m4);
            presetButtons[5] = findViewById(R.id.button_m5);
            presetButtons[6] = findViewById(R.id.button_m6);
            presetButtons[7] = findViewById(R.id.button_m7);
            presetButtons[8] = findViewById(R.id.button_m8);
            presetButtons[9] = findViewById(R.id.button_m9);
            presetButtons[10] = findViewById(R.id.button_m10);
            presetButtons[11] = findViewById(R.id.button_m11);
            presetButtons[12] = findViewById(R.id.button_m12);
            presetButtons[13] = findViewById(R.id.button_m13);
            presetButtons[14] = findViewById(R.id.button_m14);
            presetButtons[15] = findViewById(R.id.button_m15);

        }

        for (int i = 0; i < presetCount; i++) {
            presetButtons[i].setBackgroundResource(R.color.lib_adjustment_background_color);
        }


        // -1 clears all preset highlights, which select3DMode relies on.
        if (selectedIndex >= 0 && selectedIndex < presetCount) {
            presetButtons[selectedIndex].setBackgroundResource(R.color.footer_button_color_pressed);
        }

    }

    //helper method, to switch on a new mirror mode depending on the user selection index
    public final void selectPresetMode(int newModeIndex) {
        // Switches the overlay off, so the 3D frame is kept but no longer drawn, and the relayout
        // resets every crop to its centred start. The 3D highlight is cleared.
        mirrorView.setModeIndex(newModeIndex);
        mirrorView.overlayEnabled = false;
        mirrorView.relayout(screenWidth, screenHeight, true);
        updatePresetButtons(newModeIndex);
        updateThreeDButtons(-1);
    }

    /**********************************************
     * Aspect Ratio buttons to SELECT The Aspect Ratio
     * *********************************************/
    public float aspectRatioX = 16;
    public float aspectRatioY = 16;

    //helper method to apply the selected aspect ratio to the mirror layout
    public final void setAspectRatio(float ratioX, float ratioY) {
        aspectRatioX = ratioX;
        aspectRatioY = ratioY;
        // Mode 0 has no template for a ratio to shape, so a ratio pick moves to mode 1 and
        // highlights its button.
        if (mirrorView.modeIndex == 0) {
            mirrorView.setModeIndex(1);
            updatePresetButtons(1);
        }
        // The relayout rebuilds the templates for the new ratio, and every crop returns to its
        // centred start.
        mirrorView.relayout(screenWidth, screenHeight, true);
    }

    private Unit onItemSelected(AspectRatioSelection item) {
        // Returns Unit because the listener is a Kotlin function type.
        setAspectRatio(item.getSelectedItem().getAspectRatio().getWidthRatio(), item.getSelectedItem().getAspectRatio().getHeightRatio());
        return Unit.INSTANCE;
    }

    /*********************************************
     * Footer helpers
     ********************************************/

    public View[] footerButtons;

    //initiates the flipper depending on which button has been pressed on the footer page which will flip to corresponding layout first argument
    public void showFooterPage(int pageIndex) {
        // The first button is highlighted first; pages 1 to 4 overwrite that, and page 7 clears
        // it. Each page returns early if its child is already shown, and otherwise slides in from
        // the right when moving to a later child.
        highlightFooterButton(0);
        int curDisplayedChild = footerFlipper.getDisplayedChild();

        if (pageIndex == 0) {
            if (curDisplayedChild == 0) return;
            footerFlipper.setInAnimation(slideInLeft);
            footerFlipper.setOutAnimation(slideOutRight);
            footerFlipper.setDisplayedChild(0);
        }

        if (pageIndex == 1) {
            highlightFooterButton(1);
            if (curDisplayedChild == 1) return;
            if (curDisplayedChild == 0) {
                footerFlipper.setInAnimation(slideInRight);
                footerFlipper.setOutAnimation(slideOutLeft);
            } else {
                footerFlipper.setInAnimation(slideInLeft);
                footerFlipper.setOutAnimation(slideOutRight);
            }
            footerFlipper.setDisplayedChild(1);
        }

        if (pageIndex == 2) {
            highlightFooterButton(2);
            if (curDisplayedChild == 2) return;
            if (curDisplayedChild == 0) {
                footerFlipper.setInAnimation(slideInRight);
                footerFlipper.setOutAnimation(slideOutLeft);
            } else {
                footerFlipper.setInAnimation(slideInLeft);
                footerFlipper.setOutAnimation(slideOutRight);
            }
            footerFlipper.setDisplayedChild(2);
        }
        if (pageIndex == 3) {
            highlightFooterButton(3);
            if (curDisplayedChild == 3) return;
            if (curDisplayedChild == 0 || curDisplayedChild == 2) {
                footerFlipper.setInAnimation(slideInRight);
                footerFlipper.setOutAnimation(slideOutLeft);
            } else {
                footerFlipper.setInAnimation(slideInLeft);
                footerFlipper.setOutAnimation(slideOutRight);
            }
            footerFlipper.setDisplayedChild(3);
        }
        // Page 4 shares footer child 3 with page 3, so effect and adjust show the same footer and
        // differ only in highlight and filter tab.
        if (pageIndex == 4) {
            highlightFooterButton(4);
            if (curDisplayedChild == 3) return;
            footerFlipper.setInAnimation(slideInRight);
            footerFlipper.setOutAnimation(slideOutLeft);
            footerFlipper.setDisplayedChild(3);
        }

        // Page 7 shows child 4, the default footer that resetFooter and onBackPressed also use,
        // with no button highlighted.
        if (pageIndex == 7) {
            highlightFooterButton(-1);
            if (curDisplayedChild == 4) return;
            footerFlipper.setInAnimation(slideInRight);
            footerFlipper.setOutAnimation(slideOutLeft);
            footerFlipper.setDisplayedChild(4);
        }

    }

    //colors the footer buttons depending on which one has been fired
    public final void highlightFooterButton(int index) {
        if (footerButtons == null) {
            // Slots 2 and 3 hold ratio and effect, matching the indexes showFooterPage passes for
            // those pages.
            footerButtons = new View[5];
            footerButtons[0] = findViewById(R.id.button_mirror);
            footerButtons[1] = findViewById(R.id.button_mirror_3d);
            footerButtons[3] = findViewById(R.id.button_mirror_effect);
            footerButtons[2] = findViewById(R.id.button_mirror_ratio);
            footerButtons[4] = findViewById(R.id.button_mirror_adj);
        }

        for (View button : footerButtons) {
            button.setBackgroundResource(R.drawable.mirror_footer_button);
        }

        // A negative index leaves every footer button in its normal background.
        if (index >= 0)
            footerButtons[index].setBackgroundResource(R.color.footer_button_color_pressed);
    }


    //click listener for all the button in the Footer and some in the Header
    //used for switching views and starting new modes (3D, Effects, Ratio, Cancel/Save/Share)
    public void myClickHandler(View view) {

        int id = view.getId();
        // Every click clears the view's pendingTouch before being dispatched by id.
        mirrorView.pendingTouch = false;
        if (id == R.id.button_save_mirror_image) {
            // The save button uses action 3, so a successful save opens the share screen.
            new SaveAndShareTask().execute(3);
        } else if (id == R.id.button_cancel_mirror_image) {
            cancelEdit();
        } else if (id == R.id.button_mirror) {
            showFooterPage(0);
        } else if (id == R.id.button_mirror_ratio) {
            showFooterPage(2);
        } else if (id == R.id.button_mirror_effect) {
            // Effect and adjust open the same filter fragment on different tabs, then switch the
            // footer.
            openFilterFragment(FilterTab.FILTER);
            showFooterPage(3);
        } else if (id == R.id.button_mirror_adj) {
            openFilterFragment(FilterTab.ADJUST);
            showFooterPage(4);
        } else if (id == R.id.button_mirror_3d) {
            showFooterPage(1);
        } else if (id == R.id.button_3d_1) {
            select3DMode(0);
        } else if (id == R.id.button_3d_2) {
            select3DMode(1);
        } else if (id == R.id.button_3d_3) {
            select3DMode(2);
        } else if (id == R.id.button_3d_4) {
            select3DMode(3);
        } else if (id == R.id.button_3d_5) {
            select3DMode(4);
        } else if (id == R.id.button_3d_6) {
            select3DMode(5);
        } else if (id == R.id.button_3d_7) {
            select3DMode(6);
        } else if (id == R.id.button_3d_8) {
            select3DMode(7);
        } else if (id == R.id.button_3d_9) {
            select3DMode(8);
        } else if (id == R.id.button_3d_10) {
            select3DMode(9);
        } else if (id == R.id.button_3d_11) {
            select3DMode(10);
        } else if (id == R.id.button_3d_12) {
            select3DMode(11);
        } else if (id == R.id.button_3d_13) {
            select3DMode(12);
        } else if (id == R.id.button_3d_14) {
            select3DMode(13);
        } else if (id == R.id.button_3d_15) {
            select3DMode(14);
        } else if (id == R.id.button_3d_16) {
            select3DMode(15);
        } else if (id == R.id.button_3d_17) {
            select3DMode(16);
        } else if (id == R.id.button_3d_18) {
            select3DMode(17);
        } else if (id == R.id.button_3d_19) {
            select3DMode(18);
        } else if (id == R.id.button_3d_20) {
            select3DMode(19);
        } else if (id == R.id.button_3d_21) {
            select3DMode(20);
        } else if (id == R.id.button_3d_22) {
            select3DMode(21);
        } else if (id == R.id.button_3d_23) {
            select3DMode(22);
        } else if (id == R.id.button_3d_24) {
            select3DMode(23);
        } else if (id == R.id.button_m0) {
            selectPresetMode(0);
        } else if (id == R.id.button_m1) {
            selectPresetMode(1);
        } else if (id == R.id.button_m2) {
            selectPresetMode(2);
        } else if (id == R.id.button_m3) {
            selectPresetMode(3);
        } else if (id == R.id.button_m4) {
            selectPresetMode(4);
        } else if (id == R.id.button_m5) {
            selectPresetMode(5);
        } else if (id == R.id.button_m6) {
            selectPresetMode(6);
        } else if (id == R.id.button_m7) {
            selectPresetMode(7);
        } else if (id == R.id.button_m8) {
            selectPresetMode(8);
        } else if (id == R.id.button_m9) {
            selectPresetMode(9);
        } else if (id == R.id.button_m10) {
            selectPresetMode(10);
        } else if (id == R.id.button_m11) {
            selectPresetMode(11);
        } else if (id == R.id.button_m12) {
            selectPresetMode(12);
        } else if (id == R.id.button_m13) {
            selectPresetMode(13);
        } else if (id == R.id.button_m14) {
            selectPresetMode(14);
        } else if (id == R.id.button_m15) {
            selectPresetMode(15);
        } else if (id == R.id.button_mirror_text) {


            // Opens the text editor in its container and returns the footer to the default page
            // without animation.
            if (stickerHelper != null)
                stickerHelper.openTextEditor(fragmentActivity, stickerContainer, textFragmentContainerId);
            resetFooter();

        } else if (id == R.id.button_mirror_sticker) {


            // Shows the sticker keyboard in its frame and raises that frame above the other views.
            StickerKeyboard.show(this, stickerContainer, R.id.mirror_stickerKeyboardContainer);
            keyboardContainer.bringToFront();
        }

    }

    // The frame in which keyboard will be placed.
    public FrameLayout keyboardContainer;

    /**
     * Always true, so onBackPressed always gives the sticker keyboard a chance to close.
     */
    public final boolean isKeyboardAllowed() {
        return true;
    }

    /**
     * Animations are removed before switching, so the default footer appears at once; they stay
     * removed until showFooterPage sets them again.
     */
    public void resetFooter() {
        footerFlipper.setInAnimation(null);
        footerFlipper.setOutAnimation(null);
        footerFlipper.setDisplayedChild(4);
        highlightFooterButton(-1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (stickerHelper == null)
            stickerHelper = new StickerHelper();
        // Saves the stickers and texts held in the container so onCreate and
        // onRestoreInstanceState can bring them back.
        stickerHelper.saveInstanceState(outState, stickerContainer, null);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (stickerHelper == null) stickerHelper = new StickerHelper();
        if (analyticsHelper == null) analyticsHelper = new AnalyticsHelper();

        // Only when onCreate left the container unset: the container is looked up, given a similar
        // listener for new stickers, and the header and footer are raised with null checks.
        if (stickerContainer == null) {

            stickerContainer = findViewById(R.id.sticker_view_container);
            stickerContainer.bringToFront();

            //Places newly added stickers and shows the editor
            stickerContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }

                @Override
                public void onChildViewAdded(View parent, View child) {

                    // This listener shows the layout for stickers only, before shifting them;
                    // texts are not checked for showEditor here.
                    boolean isSticker = child instanceof StickerView;

                    if (isSticker) {
                        setEditorVisibility(View.VISIBLE);
                    }

                    DecorateView decorView = (DecorateView) child;

                    if (isSticker) {
                        StickerView stickerView = (StickerView) child;

                        if (stickerView.stickerBitmap != null) {
                            Random rand = new Random();
                            int stickerWidth = stickerView.stickerBitmap.getWidth();
                            int differenceScreenWidth = (stickerWidth - screenWidth);
                            int startX = differenceScreenWidth / 2;
                            int endX = (screenWidth - stickerWidth) / 2;
                            int offsetX = startX + rand.nextInt(Math.abs(endX - startX) + 1);

                            Matrix cumulativeMatrix = decorView.getData().getCanvasMatrix();
                            cumulativeMatrix.postTranslate(offsetX, 0);
                        }
                    }

                }

            });

            View headerView = findViewById(R.id.mirror_header);
            if (headerView != null) headerView.bringToFront();
            if (footerFlipper == null) footerFlipper = findViewById(R.id.mirror_view_flipper);
            if (footerFlipper != null) footerFlipper.bringToFront();
            ViewGroup footer = findViewById(R.id.mirror_footer);
            if (footer != null) footer.bringToFront();
        }

        if (stickerHelper != null)
            stickerHelper.restoreInstanceState(fragmentActivity, savedInstanceState, stickerContainer, textFragmentContainerId, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from the share screen, so these steps are applied
        // again each time. STICKER and FX switch to mode 0, the unmirrored image, with its preset
        // highlighted; STICKER also opens the keyboard and the default footer, FX shows the effect
        // footer page and MIRROR the mirror page.
        switch (editAction) {
            case STICKER:
                if (mirrorView != null) {
                    mirrorView.setModeIndex(0);
                    updatePresetButtons(0);
                }
                StickerKeyboard.show(this, stickerContainer, R.id.mirror_stickerKeyboardContainer);
                keyboardContainer.bringToFront();
                showFooterPage(7);
                break;
            case FX:
                if (mirrorView != null) {
                    mirrorView.setModeIndex(0);
                    updatePresetButtons(0);
                }
                showFooterPage(4);
                break;
            case MIRROR:
                showFooterPage(0);
                break;
        }
    }

    /**
     * Loads a resource image into the 3d frame bitmap of the mirror view,
     * reusing the existing bitmap when possible.
     *
     * @param resId drawable resource of the 3d frame
     */
    public final void loadPreviewBitmap(int resId) {
        // Decodes a frame into the existing preview bitmap when one is usable, so switching frames
        // does not allocate a new bitmap each time.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap frameBitmap = mirrorView.previewBitmap;
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            // With no usable bitmap, a bounds-only decode reads the frame's size and an empty
            // bitmap of that size is created as the reuse target.
            options.inJustDecodeBounds = true;
            options.inMutable = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            frameBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
            mirrorView.previewBitmap = frameBitmap;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Decodes into the target bitmap; the decoder rejects a target that cannot hold the new
        // frame by throwing.
        options.inBitmap = frameBitmap;

        try {
            frameBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
            mirrorView.previewBitmap = frameBitmap;
        } catch (Exception e) {
            Log.e(MirrorActivity.getTag(), e.toString());
            if (mirrorView.previewBitmap != null && !mirrorView.previewBitmap.isRecycled())
                mirrorView.previewBitmap.recycle();
            frameBitmap = BitmapFactory.decodeResource(getResources(), resId);
            mirrorView.previewBitmap = frameBitmap;
        }
    }

    // Scans the saved image into the media store
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection scanner;
        public String filePath;
        public String mimeType;

        /**
         * Connects in the constructor; the scan starts in the connect callback and the connection
         * closes when the scan completes, so creating the object is enough.
         */
        public MediaScanClient(Context context, File file, String mimeType) {
            filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The mimeType field stays null, so scanFile takes the type from the file's .jpg
            // extension.
            scanner.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Closes the connection after the single scan this client was created for.
            scanner.disconnect();
        }

    }
}
