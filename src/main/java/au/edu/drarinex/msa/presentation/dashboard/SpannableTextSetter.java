/*
 * Runnable that captures a fragment and a Spannable when it is created and, when run, hands that
 * same text to UnitOverviewFragment.onTitleReady, so the text can be prepared before the call.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.text.Spannable;

final class SpannableTextSetter implements Runnable {
    // Classwide private variables
    private final UnitOverviewFragment fragment;
    private final Spannable text;
    // Constructor
    private SpannableTextSetter(UnitOverviewFragment fragment, Spannable text) {
        this.fragment = fragment;
        this.text = text;
    }
    // Factory method
    public static Runnable create(UnitOverviewFragment fragment, Spannable text) {
        return new SpannableTextSetter(fragment, text);
    }

    @Override
    public void run() {
        this.fragment.onTitleReady(this.text);
    }
}
