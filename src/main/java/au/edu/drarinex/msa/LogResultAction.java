/*
 * A single shared instance receives each credential-check result, casts it to Boolean and passes
 * it to MSA.handleResult.
 */
package au.edu.drarinex.msa;

import rx.functions.Action1;

final class LogResultAction implements Action1 {

    private static final LogResultAction INSTANCE = new LogResultAction();

    private LogResultAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object result) {
        MSA.handleResult((Boolean) result);
    }
}
