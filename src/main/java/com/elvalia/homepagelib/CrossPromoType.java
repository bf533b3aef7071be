/*
 * Lists the promoted apps, each pairing a scheme string with a package name, which are read
 * through getters or as a fresh ordered array.
 */
package com.elvalia.homepagelib;

public enum CrossPromoType {

    APP_1("facelab", "com.example.facelab"),
    /**
     * APP_2 and APP_3 hold identical values and differ only as constants.
     */
    APP_2("toonapp", "com.example.cartoon"),
    APP_3("toonapp", "com.example.cartoon");

    private final String scheme;
    private final String packageName;

    CrossPromoType(String scheme, String packageName) {
        this.scheme = scheme;
        this.packageName = packageName;
    }


    public final String getPackageName() {
        return packageName;
    }

    public final String getScheme() {
        return scheme;
    }

    /**
     * Builds a new array on each call, in declaration order, so a caller changing its copy affects
     * no other caller.
     */
    public static final CrossPromoType[] allValues() {
        return new CrossPromoType[]{
                APP_1,
                APP_2,
                APP_3
        };
    }

}
