/*
 * Single shared, stateless Func1 that casts each item to a Retrofit Response and returns
 * CalendarRepository.getHeaderObservable for it, unchanged.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseTimestampMapper implements Func1
{
    private static final ResponseTimestampMapper instance = new ResponseTimestampMapper();

    private ResponseTimestampMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return CalendarRepository.getHeaderObservable((Response) response);
    }
}
