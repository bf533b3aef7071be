/*
 * Holds one mask-catalogue category as Gson fills it from the "id" and "name" keys, read through
 * plain getters.
 */
package com.elvalia.double_exposure;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the mask catalogue.
 */
public class Category {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
