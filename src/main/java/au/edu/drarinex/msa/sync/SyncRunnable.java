/*
 * Runnable bound to one account and app instance; startSync runs it on a new thread so the
 * blocking calls in performSync stay off the caller's thread.
 */
package au.edu.drarinex.msa.sync;

import android.accounts.Account;

import au.edu.drarinex.msa.MSA;

final class SyncRunnable implements Runnable {
    private final Account account;
    private final MSA msa;

    public static Runnable create(Account account, MSA msa)
    {
        return new SyncRunnable(account, msa);
    }

    private SyncRunnable(Account account, MSA msa)
    {
        this.account = account;
        this.msa = msa;
    }

    @Override
    public void run()
    {
        SyncManager.performSync(account, msa);
    }
}
