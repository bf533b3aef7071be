/*
 * Two fade states; allStates returns a new array holding both on each call.
 */
package com.elvalia.portraitlib;

public enum ViewFadeState {
    FADED_IN,
    FADED_OUT;

    public static final ViewFadeState[] allStates() {
        return new ViewFadeState[]{
                FADED_IN,
                FADED_OUT
        };
    }
}
