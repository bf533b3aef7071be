/*
 * Holds the mask catalogue that Gson parses from JSON with masks and categories arrays, and
 * filters masks by category id.
 */
package com.elvalia.double_exposure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaskResponse {
    /**
     * Starts empty, so JSON without this key still yields an empty list, as Gson uses the
     * no-argument constructor.
     */
    @SerializedName("masks")
    public List<Mask> masks = new ArrayList<>();

    @SerializedName("categories")
    public List<Category> categories = new ArrayList<>();

    public static MaskResponse parseJSON(String jsonContent) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.fromJson(jsonContent, MaskResponse.class);
    }

    public List<Mask> getAllMasks() {
        return masks;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Builds a new list of masks whose category id equals categoryId, skipping null entries and
     * null ids; no match gives an empty list, not null.
     */
    public List<Mask> getMasksByCategoryId(String categoryId) {
        List<Mask> masksFiltered = new ArrayList<>();

        if (masks != null && !masks.isEmpty()) {
            for (Mask mask: masks) {
                if (mask != null) {
                    if (mask.getCategoryId() != null && mask.getCategoryId().equals(categoryId)) {
                        masksFiltered.add(mask);
                    }
                }
            }
        }

        return masksFiltered;
    }

}
