/*
 * Adapts a compound button's check change into ViewUtils.onRadioChecked, carrying the value
 * callback and the item pair fixed when create builds it; buildRadioButtons attaches one to each
 * radio button.
 */
package au.edu.drarinex.msa.ui;

import android.util.Pair;
import android.widget.CompoundButton;

import rx.functions.Action1;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Action1 callback;
    private final Pair pair;

    private RadioCheckListener(Action1 callback, Pair pair) {
        this.callback = callback;
        this.pair = pair;
    }

    public static CompoundButton.OnCheckedChangeListener create(Action1 callback, Pair pair) {
        return new RadioCheckListener(callback, pair);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewUtils.onRadioChecked(callback, pair, buttonView, isChecked);
    }
}
