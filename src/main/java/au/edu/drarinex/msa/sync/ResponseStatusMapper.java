/*
 * Single shared, stateless Func1 that turns a Retrofit Response into whatever
 * CalendarRepository.getHeaderStream returns; the result is not inspected here.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseStatusMapper implements Func1
{
    private static final ResponseStatusMapper instance = new ResponseStatusMapper();

    private ResponseStatusMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return CalendarRepository.getHeaderStream((Response) response);
    }
}
