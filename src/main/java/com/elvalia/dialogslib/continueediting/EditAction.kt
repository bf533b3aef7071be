package com.elvalia.dialogslib.continueediting

/** Where the user goes on editing a saved image; passed between screens by ordinal. */
enum class EditAction {
    /**
     * Order matters: ordinals index edit_action_names and travel in arguments.
     */
    MIRROR,
    STICKER,
    FX
}
