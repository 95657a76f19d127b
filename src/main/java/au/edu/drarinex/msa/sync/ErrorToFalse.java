/*
 * Stateless shared function that maps an academic sync error to false through errorToFalse, so the
 * sync ends with a normal result.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class ErrorToFalse implements Func1 {
    private static final ErrorToFalse instance = new ErrorToFalse();
    private ErrorToFalse() {}
    public static Func1 getInstance() { return instance; }

    @Override
    public Object call(Object o) {
        return CalendarRepository.errorToFalse((Throwable) o);
    }
}
