/*
 * Runnable that calls UnitOutlineFragment.populateViews; setOutline posts it with runOnUiThread so
 * the views are filled on the UI thread once the outline arrives.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class OutlineDisplayRunnable implements Runnable {

    private final UnitOutlineFragment fragment;


    private OutlineDisplayRunnable(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final UnitOutlineFragment fragment) {
        return new OutlineDisplayRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.populateViews();
    }

}
