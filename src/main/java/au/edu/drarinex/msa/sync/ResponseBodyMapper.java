/*
 * Shared, stateless Func1 that hands each Retrofit Response to CalendarRepository.acceptResponse
 * and emits whatever that returns.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseBodyMapper implements Func1
{
    private static final ResponseBodyMapper instance = new ResponseBodyMapper();

    private ResponseBodyMapper() {}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return CalendarRepository.acceptResponse((Response)response);
    }
}
