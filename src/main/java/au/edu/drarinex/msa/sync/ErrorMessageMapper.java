package au.edu.drarinex.msa.sync;

import rx.Observable;
import rx.functions.Func1;

final class ErrorMessageMapper implements Func1<Throwable, Observable<String>> {

    // Static singleton instance
    private static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

    // Private constructor prevents instantiation
    private ErrorMessageMapper() {
    }

    public static Func1<Throwable, Observable<String>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<String> call(Throwable error) {
        // Returns an Observable rather than a String, matching onErrorResumeNext so a failure is
        // replaced by the emitted message.
        return CalendarRepository.mapErrorMessage(error);
    }
}
