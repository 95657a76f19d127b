/*
 * Sync adapter whose onPerformSync ignores its extras, authority, provider and result. It hands
 * each sync run to SyncManager.startSync with the application object and the account. The
 * application object is cached once at construction.
 */
package au.edu.drarinex.msa.data.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.sync.SyncManager;

public class MSASyncAdapter extends AbstractThreadedSyncAdapter
{
    private final MSA app;

    public MSASyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // The cast requires the application class to be MSA; any other class throws
        // ClassCastException here.
        app = (MSA)context.getApplicationContext();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        SyncManager.startSync(app, account);
    }
}
