/*
 * Wraps the static UserDataSource.existingFileOrNull as a raw Func1 for use in an Rx map step.
 */
package au.edu.drarinex.msa.sync;

import java.io.File;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.existingFileOrNull for each File passed in.
 */
final class ExistingFileMapper implements Func1
{
    private static final ExistingFileMapper instance = new ExistingFileMapper();

    private ExistingFileMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object file) {
        // A value that is not a File fails this cast with ClassCastException.
        return UserDataSource.existingFileOrNull((File) file);
    }
}
