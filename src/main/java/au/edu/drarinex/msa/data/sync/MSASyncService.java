/*
 * Service that exposes one process-wide MSASyncAdapter to the sync framework. The adapter is held
 * in a static field so every instance of the service shares it.
 */
package au.edu.drarinex.msa.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MSASyncService extends Service
{
    private static final Object syncLock = new Object();
    private static MSASyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        // The lock makes sure only one adapter is built, even if onCreate runs from more than one
        // instance.
        synchronized (syncLock) {
            if (syncAdapter == null)
                syncAdapter = new MSASyncAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Assumes onCreate has already assigned syncAdapter.
        return syncAdapter.getSyncAdapterBinder();
    }
}
