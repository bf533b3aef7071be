package editor.core.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Output sizes of saved images, by the memory the device gives the app.
 */
public final class ImageUtils {

    /** Size modes: the longest side of a saved image is this many pixels at ratio 1. */
    public static final int[] SIZE_MODES = {1080, 1600, 2048};
    /**
     * Index into SIZE_MODES, so 1 means 1600 px.
     */
    public static int defaultSizeMode = 1;

    private ImageUtils() {
    }

    /** Share of the mode's size to use (1: all of it). */
    public static float getMaxSizeRatio() {
        return 1f;
    }

    /**
     * The longest side of a saved image: the size mode's pixels times ratio, one mode less on a
     * device with little memory, one more when high quality is asked for.
     */
    public static int getMaxOutputSize(Context context, float ratio, boolean highQuality, int sizeMode) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Example: mode 1 with high quality and memory class 48 gives 1 + 1 - 1 = 1, which is 1600
        // px, or 800 at ratio 0.5.
        int mode = sizeMode + (highQuality ? 1 : 0) - (manager != null && manager.getMemoryClass() < 64 ? 1 : 0);
        // The mode is clamped to 0..2, so high quality at mode 2 stays at 2048.
        mode = Math.max(0, Math.min(SIZE_MODES.length - 1, mode));
        return Math.round(SIZE_MODES[mode] * ratio);
    }
}
