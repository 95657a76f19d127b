/*
 * Wraps the static UserDataSource.isPresent as a raw Func1 for use in an Rx filter step.
 */
package au.edu.drarinex.msa.sync;

import java.io.File;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.isPresent for each File received.
 */
final class FilePresentFilter implements Func1
{
    private static final FilePresentFilter instance = new FilePresentFilter();

    private FilePresentFilter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object file) {
        // A value that is not a File fails this cast with ClassCastException.
        return UserDataSource.isPresent((File) file);
    }
}
