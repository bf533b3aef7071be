/*
 * RxJava error callback, shared as a singleton, that reports a failed sticker database clear to
 * StickerKeyboard.reportError.
 */
package net.elvalia.stickerkeyboardlib.notification;

import io.reactivex.functions.Consumer;

import net.elvalia.stickerkeyboardlib.StickerKeyboard;

public final class ClearDatabaseErrorHandler implements Consumer<Throwable> {
    public static final ClearDatabaseErrorHandler instance = new ClearDatabaseErrorHandler();

    public ClearDatabaseErrorHandler() {
    }

    @Override
    public final void accept(Throwable throwable) {
        // Only the failure's message is copied into the new Throwable; the original is not
        // attached as its cause.
        StickerKeyboard.reportError(new Throwable("Error while deleting all database. " + throwable.getMessage()));
    }
}
