/*
 * No-op RxJava completion callback, shared as a singleton, run when clearing the sticker database
 * succeeds.
 */
package net.elvalia.stickerkeyboardlib.notification;

import io.reactivex.functions.Action;

public final class ClearDatabaseAction implements Action {

    public static final ClearDatabaseAction instance = new ClearDatabaseAction();

    public ClearDatabaseAction() {
    }

    @Override
    public final void run() {
    }
}
