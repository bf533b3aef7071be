package net.elvalia.stickerkeyboardlib.util.binding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.elvalia.stickerkeyboardlib.R;

public enum ImagePreviewSize {
    SMALL(R.dimen.size_image_small),
    MEDIUM(R.dimen.size_image_medium),
    LARGE(R.dimen.size_image_large),
    /**
     * ORIGINAL reuses the large size, so its stickerSize equals LARGE's.
     */
    ORIGINAL(R.dimen.size_image_large);

    public static final SizeResolver resolver = new SizeResolver(null);

    private final int stickerSize;

    ImagePreviewSize(int stickerSize) {
        this.stickerSize = stickerSize;
    }

    public final int getStickerSize() {
        return this.stickerSize;
    }

    public static final class SizeResolver {
        public SizeResolver() {
        }

        /**
         * The marker is ignored; this only delegates to the no-arg constructor.
         */
        public SizeResolver(DefaultConstructorMarker marker) {
            this();
        }

        // Larger values pick smaller previews; negative values fall back to ORIGINAL.
        public final ImagePreviewSize pickSize(int width) {
            // The parameter is a count, not pixels: above 5 gives SMALL, 3 to 5 MEDIUM, 0 to 2
            // LARGE, negative ORIGINAL.
            return width > 5 ? ImagePreviewSize.SMALL : width > 2 ? ImagePreviewSize.MEDIUM : width >= 0 ? ImagePreviewSize.LARGE : ImagePreviewSize.ORIGINAL;
        }
    }
}
