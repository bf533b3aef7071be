/*
 * Runs the double exposure editor. onCreate decodes the photo named by the launching intent's URI
 * and parses the mask catalogue from an asset, and ends the activity with a toast if either is
 * missing. The first mask of the whole catalogue goes into a new ExposureView, and the first
 * category's masks fill the mask row; category buttons refill that row through showMasks. Every
 * control only forwards its value to the ExposureView, which holds the editing state. The eraser
 * receives the view and its callbacks through static fields of ExposureEraseFragment, and save
 * writes the view's save bitmap to a timestamped JPEG.
 */
package com.elvalia.double_exposure;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The editor: shows the picked photo (the intent's data) as an ExposureView under a mask from the
 * catalogue in assets/masks.json, with the category and mask picker, blend modes, inverse mode,
 * threshold, foreground colour, the eraser and save.
 */
public class ExposureActivity extends AppCompatActivity {

    /** Longest side the photo is scaled down to. */
    public static final int MAX_SIZE = 1024;

    public ExposureView exposureView;
    public MaskResponse maskResponse;
    /**
     * Non-null only from openEraser until the fragment's release callback runs; eraseClickHandler
     * expects clicks only in that span.
     */
    public ExposureEraseFragment eraseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);

        // Null when the intent has no URI or the stream can't be read; the check below then ends
        // the activity.
        Bitmap photo = loadPhoto(getIntent().getData());
        maskResponse = MaskResponse.parseJSON(readAsset("masks.json"));
        // The return after finish matters, because everything below needs both the photo and the
        // catalogue.
        if (photo == null || maskResponse == null) {
            Toast.makeText(this, R.string.image_load_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Starts on the first mask of the whole catalogue, so getAllMasks must not be empty.
        exposureView = new ExposureView(this, photo, loadMask(maskResponse.getAllMasks().get(0)));
        exposureView.setSrcBitmap(photo, photo);
        // A double tap calls refreshExposure(true) on the view and consumes the event.
        exposureView.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                exposureView.refreshExposure(true);
                return true;
            }
        }));
        ((FrameLayout) findViewById(R.id.exposure_container)).addView(exposureView);

        LinearLayout categoryList = findViewById(R.id.category_list);
        for (Category category : maskResponse.getCategories()) {
            Button button = new Button(this);
            button.setText(category.getName());
            // Each button's lambda captures its own category, so a click refills the row with that
            // category's masks.
            button.setOnClickListener(v -> showMasks(category.getId()));
            categoryList.addView(button);
        }
        // Preselects the first category, so the catalogue needs at least one.
        showMasks(maskResponse.getCategories().get(0).getId());

        int[] blendButtons = {R.id.blend_mode_1, R.id.blend_mode_2, R.id.blend_mode_3, R.id.blend_mode_4};
        for (int i = 0; i < blendButtons.length; i++) {
            // Button i maps to blend value i + 1, e.g. blend_mode_3 (i = 2) gives fromValue(3).
            // The mode is looked up once here, not on each click.
            ExposureView.BLEND_MODES mode = ExposureView.BLEND_MODES.fromValue(i + 1);
            findViewById(blendButtons[i]).setOnClickListener(v -> exposureView.setBlendMode(mode));
        }
        ((CheckBox) findViewById(R.id.inverse_mode)).setOnCheckedChangeListener(
                (button, checked) -> exposureView.setInverseMode(checked));

        SeekBar threshold = findViewById(R.id.threshold_seekbar);
        // Shows the view's threshold times 100, e.g. 0.5 shows as 50.
        threshold.setProgress((int) (exposureView.threshold * 100));
        // The listener is attached after setProgress, so that initial value does not call
        // setThreshold.
        threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes the bar's raw progress, e.g. 50, not a fraction.
                exposureView.setThreshold(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.color_white).setOnClickListener(v -> exposureView.setForegroundColor(Color.WHITE));
        findViewById(R.id.color_black).setOnClickListener(v -> exposureView.setForegroundColor(Color.BLACK));
        findViewById(R.id.color_sky).setOnClickListener(v -> exposureView.setForegroundColor(0xFF87CEEB));
        findViewById(R.id.erase_button).setOnClickListener(v -> openEraser());
        findViewById(R.id.save_button).setOnClickListener(v -> save());
    }

    /** Fills the mask row with the masks of one category; picking one puts it over the photo. */
    public void showMasks(String categoryId) {
        LinearLayout maskList = findViewById(R.id.mask_list);
        // Clearing first makes a category switch replace the row instead of appending to it.
        maskList.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.mask_thumbnail_size);
        for (Mask mask : maskResponse.getMasksByCategoryId(categoryId)) {
            // Each mask is decoded at full size on every showMasks call. The button shows a scaled
            // copy, and the click hands the full bitmap to the view.
            Bitmap bitmap = loadMask(mask);
            ImageButton button = new ImageButton(this);
            // Squashed to a size by size square whatever the mask's aspect ratio.
            button.setImageBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true));
            button.setOnClickListener(v -> exposureView.setMaskBitmap(bitmap));
            maskList.addView(button);
        }
    }

    /** Opens the eraser on the current exposure; its save hands the edited mask back here. */
    public void openEraser() {
        // These static fields are set before the fragment is added and stay set after it closes.
        ExposureEraseFragment.sourceExposure = exposureView;
        // When the eraser saves, its bitmap becomes the view's destination bitmap.
        ExposureEraseFragment.saveListener = bitmap -> exposureView.setDstBitmap(bitmap);
        ExposureEraseFragment.releaseListener = () -> eraseFragment = null;
        eraseFragment = new ExposureEraseFragment();
        // Being on the back stack lets Back remove the eraser.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.erase_container, eraseFragment)
                .addToBackStack(null)
                .commit();
    }

    /** Click handler named by the eraser layout's buttons. */
    public void eraseClickHandler(View view) {
        // Forwards the layout's click to the open eraser.
        eraseFragment.eraseClickHandler(view);
    }

    /** Writes the result at the photo's size to a JPEG in the app's storage and says where. */
    public File save() {
        File dir = new File(getFilesDir(), "exposures");
        // A millisecond timestamp in the name keeps successive saves from overwriting each other.
        File file = new File(dir, "exposure_" + System.currentTimeMillis() + ".jpg");
        // The directory must exist before FileOutputStream opens the file, or the first save fails
        // with an IOException.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 95. A stream failure shows save_failed and returns null.
            exposureView.getSaveBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
            return null;
        }
        Toast.makeText(this, getString(R.string.saved_to, file.getPath()), Toast.LENGTH_LONG).show();
        return file;
    }

    /** Decodes the picked image, halving its size until the longest side is at most MAX_SIZE. */
    private Bitmap loadPhoto(Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass reads only the size into outWidth and outHeight and decodes no
            // pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longest side fits, using integer division. For
            // example, 3000x2000 gives 3000 > 1024 so 2, then 1500 > 1024 so 4, then 750 stops,
            // and the photo decodes near 750x500. Unreadable bounds leave -1, so the loop does not
            // run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A second stream is needed because the bounds pass consumed the first.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap loadMask(Mask mask) {
        // getImage is an asset path. A missing image throws instead of returning null.
        try (InputStream in = getAssets().open(mask.getImage())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("Missing mask image " + mask.getImage(), e);
        }
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8. A read failure returns null, which makes onCreate end the
            // activity.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
