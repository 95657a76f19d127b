/*
 * Runnable that hides the given MediaController when run, so hiding can be handed to anything that
 * accepts a task; instances come only from create.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.widget.MediaController;

final class HideControllerRunnable implements Runnable {

    private final MediaController controller;


    private HideControllerRunnable(final MediaController controller) {
        this.controller = controller;
    }

    public static Runnable create(final MediaController controller) {
        return new HideControllerRunnable(controller);
    }

    @Override
    public void run() {
        controller.hide();
    }

}
