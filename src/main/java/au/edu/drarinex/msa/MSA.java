/*
 * Application class that, on start, publishes itself as a static instance, builds the account
 * session and data repositories shared through getters, sets the default font and subscribes to
 * sync status. Each status event is flat-mapped into a credential check that refreshes credentials
 * when the current user's are invalid, and the outcome goes to a handler that discards it. The
 * executor and analytics tracker are built on first request. getInstance and the repository
 * getters return null until onCreate has run.
 */
package au.edu.drarinex.msa;

import android.content.Context;
import android.content.res.Configuration;

import au.edu.drarinex.msa.sync.AccountSession;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.ContactRepository;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.sync.PresentationRepository;
import au.edu.drarinex.msa.sync.UserDataSource;

import com.orm.SugarApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MSA extends SugarApp {

    private static MSA instance;

    private AccountSession accountManager;

    private UserDataSource userDataSource;

    private CalendarRepository calendarRepository;

    private ContactRepository contactRepository;

    private PresentationRepository presentationRepository;

    private ExecutorService executor;

    private Subscription subscription;

    public static MSA getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the collaborators below, which each receive it as their context.
        instance = this;

        this.accountManager = new AccountSession(instance);
        this.userDataSource = new UserDataSource(instance);
        this.calendarRepository = new CalendarRepository(instance);
        this.contactRepository = new ContactRepository(instance);
        this.presentationRepository = new PresentationRepository(instance);

        // Default font configuration, using the fontPath attribute
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build());

        // Held so onTerminate can unsubscribe; otherwise the stream stays subscribed for the life
        // of the process.
        this.subscription = SyncManager.observeStatus()
                // Subscribe on the main thread
                .subscribeOn(AndroidSchedulers.mainThread())
                // Re-check the credentials when they are invalid
                .flatMap(CheckCredentialsFunc.create(this))
                .subscribe(LogResultAction.getInstance());
    }

    /**
     * The status value is ignored; the check depends only on the current user. When credentials
     * are invalid it returns the refresh Observable, otherwise a single false, so flatMap gets an
     * Observable from both branches.
     */
    final Observable checkCredentials(Boolean ignored) {

        if (this.getAccountManager().getCurrentUser().isCredentialsInvalid()) {
            return this.getAccountManager().refreshCredentials();
        }
        // If credentials were valid, just continue on the stream
        else {
            return Observable.just(false);
        }
    }

    // The result of the credentials check is ignored
    static void handleResult(Boolean result) {}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Skips the call when onCreate never set a subscription or it is already unsubscribed.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public AccountSession getAccountManager() {
        return accountManager;
    }

    public UserDataSource getUserDataSource() {
        return userDataSource;
    }

    public CalendarRepository getCalendarRepository() {
        return calendarRepository;
    }

    public ContactRepository getContactRepository() {
        return contactRepository;
    }

    public PresentationRepository getPresentationRepository() {
        return presentationRepository;
    }

    public ExecutorService getExecutor() {

        // Built on the first call and then reused: one pool of five threads shared by every
        // caller.
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(5);
        }

        return this.executor;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /* Google Analytics tracker */

    private Tracker tracker;


    /**
     * Synchronized so concurrent first calls build one tracker; later calls return the cached one.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Dry run off, so hits are sent; exception reporting and automatic activity tracking
            // are enabled on this tracker.
            analytics.setDryRun(false);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
        }
        return tracker;
    }
}
