/*
 * Lists the kinds of app update; only NICE_TO_UPDATE exists.
 */
package com.elvalia.dialogslib.updateapp

enum class UpdateType {
    NICE_TO_UPDATE
}
