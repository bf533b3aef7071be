/*
 * Three states an operation can report: success, error or loading.
 */
package com.elvalia.portraitlib;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
