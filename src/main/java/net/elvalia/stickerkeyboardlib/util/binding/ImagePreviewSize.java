package net.elvalia.stickerkeyboardlib.util.binding;

import net.elvalia.stickerkeyboardlib.R;

public enum ImagePreviewSize {
    SMALL(R.dimen.size_image_small),
    MEDIUM(R.dimen.size_image_medium),
    LARGE(R.dimen.size_image_large),
    /**
     * ORIGINAL reuses the large size, so its stickerSize equals LARGE's.
     */
    ORIGINAL(R.dimen.size_image_large);

    public static final SizeResolver resolver = new SizeResolver();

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

        // More columns pick smaller previews; negative values fall back to ORIGINAL.
        public final ImagePreviewSize pickSize(int spanCount) {
            // Above 5 gives SMALL, 3 to 5 MEDIUM, 0 to 2 LARGE, negative ORIGINAL.
            return spanCount > 5 ? ImagePreviewSize.SMALL : spanCount > 2 ? ImagePreviewSize.MEDIUM : spanCount >= 0 ? ImagePreviewSize.LARGE : ImagePreviewSize.ORIGINAL;
        }
    }
}
