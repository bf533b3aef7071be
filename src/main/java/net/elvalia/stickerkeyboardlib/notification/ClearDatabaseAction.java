package net.elvalia.stickerkeyboardlib.notification;

import mv.a_2;

/**
 * Completion callback for the database clear; finishing needs no further work.
 */
public final class ClearDatabaseAction implements a_2 {

    public static final ClearDatabaseAction instance = new ClearDatabaseAction();

    public ClearDatabaseAction() {
    }

    @Override
    public final void run() {
    }
}
