/*
 * Bundles the arguments of ViewUtils.buildRadioButtons into a Runnable so populateRadioGroup can
 * hand the build to Activity.runOnUiThread, since views may only be changed on the UI thread.
 */
package au.edu.drarinex.msa.ui;

import android.app.Activity;
import android.widget.RadioGroup;

import java.util.List;

import rx.functions.Action1;

final class RadioGroupPopulator implements Runnable {

    private final RadioGroup radioGroup;
    private final List items;
    private final Activity activity;
    private final String defaultValue;
    private final Action1 valueCallback;

    private RadioGroupPopulator(RadioGroup radioGroup, List items, Activity activity, String defaultValue, Action1 valueCallback) {
        this.radioGroup = radioGroup;
        this.items = items;
        this.activity = activity;
        this.defaultValue = defaultValue;
        this.valueCallback = valueCallback;
    }

    public static Runnable create(RadioGroup radioGroup, List items, Activity activity, String defaultValue, Action1 valueCallback) {
        return new RadioGroupPopulator(radioGroup, items, activity, defaultValue, valueCallback);
    }

    @Override
    public void run() {
        // The list is only read now, so changes made to it before the posted run starts are
        // reflected in the buttons.
        ViewUtils.buildRadioButtons(radioGroup, items, activity, defaultValue, valueCallback);
    }
}
