package au.edu.drarinex.msa.presentation.components;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * MediaController that stays visible and forwards the back key to the hosting activity.
 */
public class BackAwareMediaController extends MediaController {

    public BackAwareMediaController(Context context) {
        super(context);
    }

    /**
     * Both show variants pass a timeout of 0, which keeps the controller visible until hide() is
     * called.
     */
    @Override
    public void show() {
        super.show(0);
    }

    @Override
    public void show(int timeout) {
        super.show(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Basically here we handle the back event ourselves and forward the rest of the key
        // events to this object's super.
        boolean handled;

        // Only the first ACTION_DOWN counts. Key-ups and auto-repeats of back are consumed without
        // effect, so one press means one back.
        boolean singleEvent = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The context must be an Activity, or the cast throws ClassCastException.
            if (singleEvent) {
                ((Activity) this.getContext()).onBackPressed();
            }

            handled = true;
        }

        else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }
}
