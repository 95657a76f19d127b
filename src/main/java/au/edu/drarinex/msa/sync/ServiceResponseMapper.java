/*
 * Single shared, stateless Func1 that casts each item to a Retrofit Response and returns whatever
 * CalendarRepository.acceptResponse gives for it.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Response;

import rx.functions.Func1;

final class ServiceResponseMapper implements Func1
{
    private static final ServiceResponseMapper instance = new ServiceResponseMapper();

    private ServiceResponseMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return CalendarRepository.acceptResponse((Response) response);
    }
}
