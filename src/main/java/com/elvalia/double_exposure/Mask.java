package com.elvalia.double_exposure;

import com.google.gson.annotations.SerializedName;

/**
 * One mask of the catalogue: the image (an asset path) that shows through the photo's dark parts.
 */
public class Mask {
    @SerializedName("id")
    public String id;

    @SerializedName("categoryId")
    public String categoryId;

    /**
     * This is the asset path opened by ExposureActivity.loadMask; if the file is missing, that
     * call throws.
     */
    @SerializedName("image")
    public String image;

    public String getCategoryId() {
        return categoryId;
    }

    public String getImage() {
        return image;
    }
}
