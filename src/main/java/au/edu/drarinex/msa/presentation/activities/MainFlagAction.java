/*
 * Adapts a MainActivity into a raw RxJava Action1 so the activity can receive emitted values.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

/**
 * Forwards each emitted Boolean to MainActivity.onSyncStatus.
 */
final class MainFlagAction implements Action1 {
    private final MainActivity activity;


    private MainFlagAction(MainActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(MainActivity activity) {
        return new MainFlagAction(activity);
    }


    /**
     * The argument is cast to Boolean, and a value of any other type throws before onSyncStatus
     * runs.
     */
    @Override public void call(Object flag) {
        activity.onSyncStatus((Boolean) flag);
    }
}
