/*
 * Func1 bound to one target File. Each Retrofit Response is handed, with that file, to
 * UserDataSource.writeResponseToFile, and that method's return value becomes the emitted item.
 */
package au.edu.drarinex.msa.sync;

import java.io.File;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseFileWriter implements Func1
{
    private final File file;

    private ResponseFileWriter(File file) {
        this.file = file;
    }

    public static Func1 create(File file) {
        return new ResponseFileWriter(file);
    }

    @Override
    public Object call(Object response) {
        return UserDataSource.writeResponseToFile(file, (Response) response);
    }
}
