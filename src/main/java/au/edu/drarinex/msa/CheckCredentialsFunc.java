/*
 * Adapts each sync status event into a call to MSA.checkCredentials, casting it to Boolean so
 * flatMap can merge the returned Observable.
 */
package au.edu.drarinex.msa;

import rx.functions.Func1;

final class CheckCredentialsFunc implements Func1 {

    private final MSA app;

    private CheckCredentialsFunc(MSA app) {

        this.app = app;
    }

    public static Func1 create(MSA app) {
        return new CheckCredentialsFunc(app);
    }

    @Override
    public Object call(Object event) {
        return this.app.checkCredentials((Boolean) event);
    }
}
