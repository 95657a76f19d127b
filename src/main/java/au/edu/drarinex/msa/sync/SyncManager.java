/*
 * Runs the app's data sync and reports it through two RxJava subjects. requestSync either asks
 * Android's ContentResolver for an expedited sync and schedules an hourly periodic one, or, when
 * the last sync is recent, goes straight to timeline polling. startSync launches performSync on a
 * new thread, which fetches the user, runs each sync step blocking while raising progress toward
 * 100, and ends by publishing a status. The static progress field and the populate subscription
 * are shared by all callers.
 */
package au.edu.drarinex.msa.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.sync.RetryWithDelay;
import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class SyncManager
{
    /**
     * Both subjects are serialized so emissions from the sync thread and other threads cannot
     * interleave; as PublishSubjects, they give subscribers only values emitted after they
     * subscribe.
     */
    private static Subject<Boolean, Boolean> statusSubject = new SerializedSubject<Boolean, Boolean>(PublishSubject.<Boolean>create());
    private static Subject<Integer, Integer> progressSubject = new SerializedSubject<Integer, Integer>(PublishSubject.<Integer>create());
    /**
     * Null means no sync is running: resetProgress sets 0 before startSync launches a thread, and
     * publishStatus sets it back to null, so a second startSync in between starts nothing.
     */
    private static Integer progress;
    private static Subscription populateSubscription;

    public static void publishStatus(Boolean status)
    {
        // Progress is cleared before the status goes out, so progress observers get null first and
        // a status observer already sees no sync running.
        progress = null;
        progressSubject.onNext(progress);

        statusSubject.onNext(status);
    }

    public static Observable<Boolean> requestSync(boolean force)
    {
        // Example: a last sync 11 minutes ago lies before this instant and triggers a request; one
        // 5 minutes ago does not unless force is true.
        Date tenMinutesAgo = DateTime.now().minusSeconds(600).toDate();

        User user = MSA.getInstance().getAccountManager().getCurrentUser();

        if (force || user.getLastSyncTime().before(tenMinutesAgo)) {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            Account account = MSA.getInstance().getAccountManager().getAccount();
            ContentResolver.requestSync(account, "au.edu.drarinex.msa.provider", extras);

            schedulePeriodicSync();

            // first() ends the subscription after the next success, so each request triggers
            // onSyncComplete at most once.
            observeSuccess().first().subscribe(SyncCompletionHandler.getInstance());
        } else {
            startTimelinePopulate();
        }

        return observeStatus();
    }

    static void onSyncComplete(Boolean status)
    {
        startTimelinePopulate();
    }

    public static Observable<Boolean> requestSync()
    {
        return requestSync(false);
    }

    public static void resetProgress()
    {
        progress = 0;
        progressSubject.onNext(progress);
    }

    public static void addProgress(Integer progress)
    {
        if (progress != null) {
            if (SyncManager.progress == null) {
                SyncManager.progress = 0;
            }

            // A null argument changes nothing and emits nothing. Example: at 95, adding 10 gives
            // 105, which is clamped to 100 and emitted.
            SyncManager.progress += progress;

            // keep the progress within 0..100
            if (SyncManager.progress > 100) {
                SyncManager.progress = 100;
            } else if (SyncManager.progress < 0) {
                SyncManager.progress = 0;
            }

            progressSubject.onNext(SyncManager.progress);
        }
    }

    public static Integer getProgress()
    {
        return progress;
    }

    public static Observable<Integer> observeProgress()
    {
        return progressSubject.asObservable();
    }

    public static Observable<Boolean> observeStatus()
    {
        return statusSubject.asObservable();
    }

    public static Observable<Boolean> observeSuccess()
    {
        return observeStatus().filter(SuccessFilter.getInstance());
    }

    public static Observable<Boolean> observeFailure()
    {
        return observeStatus().filter(FailureFilter.getInstance());
    }

    static Boolean negate(Boolean status)
    {
        return !status;
    }

    private static boolean hasPeriodicSync()
    {
        Account account = MSA.getInstance().getAccountManager().getAccount();

        return ContentResolver.getPeriodicSyncs(account, "au.edu.drarinex.msa.provider").size() > 0;
    }

    private static void schedulePeriodicSync()
    {
        Account account = MSA.getInstance().getAccountManager().getAccount();

        final long hour = 3600L;

        // 3600 is in seconds; a repeat call for the same account, authority and extras updates the
        // existing periodic sync rather than adding a second one.
        ContentResolver.addPeriodicSync(account, "au.edu.drarinex.msa.provider", Bundle.EMPTY, hour);

        ContentResolver.setSyncAutomatically(account, "au.edu.drarinex.msa.provider", true);
    }

    private static void startTimelinePopulate()
    {
        String populateStatus = MSA.getInstance().getAccountManager().getCurrentUser().getPopulateTimelineStatus();
        // ERROR is treated as final just like FINISHED, so a failed population is not polled here.
        if (!"FINISHED".equals(populateStatus) && !"ERROR".equals(populateStatus)) {
            if (!MSA.getInstance().getAccountManager().hasStoredUser()) {
                return;
            }

            // A poll still running from an earlier request is stopped before it is replaced.
            cancelPopulate();
            // requireTimelinePopulated errors until the status is FINISHED; each error goes to
            // RetryWithDelay, which governs resubscribing and so fetching the user again, and
            // first() takes the first populated user.
            populateSubscription = MSA.getInstance().getAccountManager().fetchUser()
                .flatMap(TimelinePopulatedCheck.getInstance())
                .retryWhen(new RetryWithDelay(20, 10000))
                .first()
                .subscribe(TimelinePopulatedHandler.getInstance());
        }
    }

    static Observable requireTimelinePopulated(User user)
    {
        if ("FINISHED".equals(user.getPopulateTimelineStatus())) {
            return Observable.just(user);
        } else {
            return Observable.error(new RuntimeException("Populate timeline not yet completed"));
        }
    }

    static void onTimelinePopulated(User user)
    {
        if (populateSubscription != null) {
            // The poll is ended before the forced sync, whose success calls startTimelinePopulate
            // again.
            populateSubscription.unsubscribe();
        }

        requestSync(true);
    }

    public static void cancelPopulate()
    {
        if (populateSubscription != null) {
            populateSubscription.unsubscribe();
        }
    }

    public static void startSync(final MSA msa, final Account account)
    {
        if (SyncManager.getProgress() == null) {
            // no sync in progress
            SyncManager.resetProgress();
            new Thread(SyncRunnable.create(account, msa)).start();
        }
    }

    static void performSync(Account account, MSA msa)
    {
        Log.d("MSA", "onPerformSync for account[" + account.name + "]");
        try {
            List<Boolean> results = new ArrayList<Boolean>();

            // Captured before any step so lastSyncTime records when this sync began.
            DateTime now = DateTime.now();

            // Blocks until the user fetch emits, before the credentials check below reads the
            // current user.
            msa.getAccountManager().fetchUser()
                .toBlocking().first();

            // Invalid credentials check
            if (msa.getAccountManager().getCurrentUser().isCredentialsInvalid()) {
                publishStatus(false);
            } else {
                SyncManager.addProgress(10);

                results.add(msa.getUserDataSource().syncStudentUnits()
                                .toBlocking().first());

                SyncManager.addProgress(10);

                results.add(msa.getCalendarRepository().syncAcademicCalendar()
                    .toBlocking().first());

                SyncManager.addProgress(10);

                // Each units result adds 10 through steps one and two, and each presentation result
                // adds 5. All their booleans go into results.
                results.addAll(msa.getUserDataSource().syncUnitOutlines(false)
                    .doOnNext(ProgressStepOneHandler.getInstance())
                    .mergeWith(Observable.empty())
                    .doOnNext(ProgressStepTwoHandler.getInstance())
                    .mergeWith(msa.getPresentationRepository().refreshPresentations()
                        .doOnNext(ProgressStepThreeHandler.getInstance()))
                    .toList()
                    .toBlocking().first());

                results.add(msa.getCalendarRepository().syncStudyCalendar()
                    .toBlocking().first());

                // Example: the three fixed steps reach 30; two outline results and two
                // presentation results add 20 and 10, giving 60; adding 100 then clamps to 100, so
                // the final value is 100 whatever came before.
                SyncManager.addProgress(100);

                // publish final progress update and sync status
                if (Observable.from(results).all(BooleanPassThroughFilter.getInstance())
                    .toBlocking().first()) {
                    // Reached only when all finds every collected result passing. Only this branch
                    // updates lastSyncTime, so after a failure requestSync still measures ten
                    // minutes from the last successful sync.
                    User user = msa.getAccountManager().getCurrentUser();
                    user.setLastSyncTime(now.toDate());
                    user.setLastSyncSuccessful(true);
                    user.save();
                    publishStatus(true);
                } else {
                    User user = msa.getAccountManager().getCurrentUser();
                    user.setLastSyncSuccessful(false);
                    user.save();
                    publishStatus(false);
                }
            }
        } catch (Exception e) {
            // Any Exception from a step lands here; every path of performSync, this one included,
            // ends in publishStatus, which sets progress back to null so startSync can run again.
            e.printStackTrace();
            User user = msa.getAccountManager().getCurrentUser();
            if (user != null) {
                user.setLastSyncSuccessful(false);
                user.save();
            }
            publishStatus(false);
        }
    }

    /**
     * The status is ignored: each step adds 5 whether the result was true or false.
     */
    static void progressStepOne(Boolean status)
    {
        addProgress(5);
    }

    static void progressStepTwo(Boolean status)
    {
        addProgress(5);
    }

    static void progressStepThree(Boolean status)
    {
        addProgress(5);
    }
}
