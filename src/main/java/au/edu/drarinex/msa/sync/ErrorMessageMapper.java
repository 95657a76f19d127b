package au.edu.drarinex.msa.sync;

import rx.Observable;
import rx.functions.Func1;

final class ErrorMessageMapper implements Func1<Throwable, Boolean> {

    // Static singleton instance
    private static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

    // Private constructor prevents instantiation
    private ErrorMessageMapper() {
    }

    public static Func1<Throwable, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Throwable error) {
        // Returns false, matching onErrorReturn so a failure is replaced by a value.
        return CalendarRepository.studyErrorToFalse(error);
    }
}
