/*
 * Bound service that builds one Authenticator in onCreate and returns its binder from onBind,
 * letting the system reach it.
 */
package au.edu.drarinex.msa.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MSAAuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        this.authenticator = new Authenticator(this);
    }

    /**
     * Relies on onCreate having already set the field, which Android does before any bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }
}
