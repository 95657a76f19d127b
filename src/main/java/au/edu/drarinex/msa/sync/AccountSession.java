/*
 * Manages the device account and the User row stored for it. Account name and password come from
 * AccountManager. Login removes any existing account, adds the new one, then calls fetchUser. Its
 * Rx chain loads the user from the backend, creates it on a 404, flags it on a 401 or 403, and
 * saves the result through saveUser so each student id keeps one row. Logout removes the account
 * asynchronously through the removal callback classes and emits true when AccountManager reports
 * back.
 */
package au.edu.drarinex.msa.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.BlackboardAssessment;
import au.edu.drarinex.msa.data.models.Location;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.MainService;
import au.edu.drarinex.msa.data.services.dto.CreateUserResponse;
import au.edu.drarinex.msa.ui.ErrorReporter;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Wraps AccountManager for accounts of type au.edu.drarinex and keeps the locally stored User rows
 * in step with that account.
 */
public class AccountSession
{
    private final MSA context;
    private AccountManager accountManager;
    /**
     * When non-null, getAccount returns this instead of querying AccountManager.
     */
    private Account cachedAccount;

    public AccountSession(MSA context) {
        this.context = context;
        this.accountManager = AccountManager.get(context.getApplicationContext());
    }

    /**
     * Without a cached account, returns the first account of type au.edu.drarinex, or null when
     * there is none. With several such accounts only index 0 is used.
     */
    public Account getAccount() {
        Account account = null;
        if (cachedAccount != null) {
            account = cachedAccount;
        } else {
            Account[] accounts = accountManager.getAccountsByType("au.edu.drarinex");
            if (accounts.length != 0) {
                account = accounts[0];
            }
        }
        return account;
    }

    /**
     * Empty string when no account exists, so callers need no null check.
     */
    public String getAccountName() {
        Account account = getAccount();
        return account == null ? "" : account.name;
    }

    /**
     * AccountManager can return null for an account with no stored password, and hasCredentials
     * treats that as missing.
     */
    public String getPassword() {
        Account account = getAccount();
        return account == null ? "" : accountManager.getPassword(account);
    }

    /**
     * True only when both a name and a password exist. String.isEmpty is enough for the name
     * because getAccountName never returns null; TextUtils.isEmpty also covers a null password.
     */
    public boolean hasCredentials() {
        return !getAccountName().isEmpty() && !TextUtils.isEmpty(getPassword());
    }

    /**
     * With no account the result is an immediate true. Otherwise removal starts only on
     * subscription, and true arrives from the AccountManager callback.
     */
    public Observable<Boolean> logout() {
        if (getAccount() == null) {
            return Observable.just(true);
        } else {
            return Observable.create(AccountRemovalOnSubscribe.create(this));
        }
    }

    void removeAccount(Subscriber subscriber) {
        // A null handler makes AccountManager run the callback on the main thread.
        accountManager.removeAccount(getAccount(), AccountRemovalCallback.create(subscriber), null);
    }

    /**
     * Emits nothing if the subscriber has already unsubscribed. The future's result is not read,
     * so true is sent whenever the callback runs.
     */
    static void onAccountRemoved(Subscriber subscriber, AccountManagerFuture future) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    public User getCurrentUser() {
        // Null unless credentials exist and a User row matches the account name.
        return hasStoredUser() ? User.getByStudentId(getAccountName()) : null;
    }

    public String getStoredStudentId() {
        // Reads the first stored User row regardless of the current account; null when the table
        // is empty.
        List<User> users = User.listAll(User.class);

        return users == null || users.size() <= 0 ? null : users.get(0).getStudentId();
    }

    public boolean hasUser(String studentId) {
        return User.getByStudentId(studentId) != null;
    }

    public boolean hasStoredUser() {
        return hasCredentials() && User.exists(getAccountName());
    }

    /**
     * Upserts by student id. An existing row with the same id receives the refreshed field values
     * and is saved and returned; otherwise the argument itself is inserted. Callers must use the
     * returned instance, which may differ from the argument.
     */
    private User saveUser(User refreshedUser) {
        User currentUser = User.getByStudentId(refreshedUser.getStudentId());
        if (currentUser != null) {
            currentUser.setFamilyName(refreshedUser.getFamilyName());
            currentUser.setFirstGivenName(refreshedUser.getFirstGivenName());
            currentUser.setOutlookSynch(refreshedUser.isOutlookSynch());
            currentUser.setDeviceId(refreshedUser.getDeviceId());
            currentUser.setStudentId(refreshedUser.getStudentId());
            currentUser.setCredentialsInvalid(refreshedUser.isCredentialsInvalid());
            currentUser.setPopulateTimelineStatus(refreshedUser.getPopulateTimelineStatus());
            currentUser.save();
            refreshedUser = currentUser;
        } else {
            refreshedUser.save();
        }

        return refreshedUser;
    }

    public Observable<User> login(String username, String password) {
        // Any existing account is removed first, so addAccount runs only after the logout
        // Observable emits. With no account, a plain true starts the chain.
        Observable<Boolean> cleanup = getAccount() != null ? logout() : Observable.just(true);
        return cleanup.flatMap(LoginMapper.create(this, username, password));
    }

    final Observable addAccount(String username, String password, Boolean cleanupSuccessful) {
        // The account and password must be in AccountManager before fetchUser runs, because
        // fetchUser checks hasCredentials and fails without them.
        Account account = new Account(username, "au.edu.drarinex");
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setPassword(account, password);
        return fetchUser();
    }

    public Observable<User> fetchUser() {
        // Fails at once, with no network call, when the account name or password is missing.
        if (!hasCredentials()) {
            return Observable.error(new RuntimeException("No credentials to login with"));
        } else {
            // A new service is built per call, and the same instance goes to FetchErrorHandler so
            // a 404 recovery uses it for createUser.
            MainService service = ApiFactory.createService(MainService.class, "https://backend.example/api");
            // Order matters. Errors from getUser or UserExtractor go to handleFetchError, and its
            // recovery stream joins before UserPersister, so fetched and created users are saved
            // alike. doOnError logs whatever error still reaches the end, including ones raised
            // while saving.
            return service.getUser()
                .map(UserExtractor.getInstance())
                .onErrorResumeNext(FetchErrorHandler.create(this, service))
                .map(UserPersister.create(this))
                .doOnError(UserFetchErrorLogger.getInstance());
        }
    }

    Observable handleFetchError(MainService service, Throwable error) {
        RetrofitError retrofitError = (RetrofitError) error;

        // A null response means no HTTP reply was received, for example on a network failure;
        // nothing is created or flagged.
        if (retrofitError.getResponse() == null) {
            return Observable.error(error);
        } else if (retrofitError.getResponse().getStatus() == 404) {
            // This stream joins after the UserExtractor step, so its items go straight to
            // UserPersister and must already be User objects: the created user is unwrapped here.
            return service.createUser("").map(CreateUserResponse::getUser);
        } else {
            // Rejected credentials: flag the stored user before passing the error on
            if (retrofitError.getResponse().getStatus() == 401 || retrofitError.getResponse().getStatus() == 403) {
                // Only a user whose row matches the current account can be flagged. With no stored
                // user the error passes on unchanged.
                User currentUser = getCurrentUser();
                if (currentUser != null) {
                    currentUser.setCredentialsInvalid(true);
                    saveUser(currentUser);
                }
            }

            return Observable.error(error);
        }
    }

    /**
     * Overwrites the server's student id with the account name from context.getAccountManager(),
     * so saveUser matches the row keyed by that account. It also clears the invalid flag, so any
     * successful fetch or creation undoes an earlier 401 or 403 mark.
     */
    User prepareUser(User user) {
        user.setStudentId(context.getAccountManager().getAccountName());
        user.setCredentialsInvalid(false);
        return saveUser(user);
    }

    static void logError(Throwable error) {
        ErrorReporter.logError(error);
    }

    /**
     * Fetches the user again with the stored credentials. Emits true when the fetch succeeds,
     * which clears the invalid-credentials flag, and false on any error.
     */
    public Observable<Boolean> refreshCredentials() {
        return fetchUser()
            .map(new Func1<User, Boolean>() {
                @Override
                public Boolean call(User user) {
                    return true;
                }
            })
            .onErrorReturn(new Func1<Throwable, Boolean>() {
                @Override
                public Boolean call(Throwable error) {
                    // Every error, including missing credentials, becomes false, so subscribers
                    // never receive onError; fetchUser's doOnError has already logged it.
                    return false;
                }
            });
    }

    /**
     * Stops populating before the account is removed. Stored rows remain; clearAllData deletes
     * them.
     */
    public Observable<Boolean> logoutAndReset() {
        SyncManager.cancelPopulate();
        return logout();
    }

    /**
     * Deletes every row of the eight listed model tables and the stored study period group
     * preference, leaving the account in place. apply writes the preference asynchronously.
     */
    public void clearAllData() {
        User.deleteAll();
        StudyCalendarEntry.deleteAll();
        AcademicCalendarEntry.deleteAll();
        Location.deleteAll();
        Unit.deleteAll();
        UnitOutline.deleteAll();
        Presentation.deleteAll();
        BlackboardAssessment.deleteAll();
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .remove(context.getString(R.string.study_period_group))
            .apply();
    }
}
