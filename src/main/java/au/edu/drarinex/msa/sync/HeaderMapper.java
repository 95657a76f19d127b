/*
 * Single shared, stateless Func1 that casts each item to a Header and returns
 * CalendarRepository.headerValue for it.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

final class HeaderMapper implements Func1
{
    private static final HeaderMapper instance = new HeaderMapper();

    private HeaderMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return CalendarRepository.headerValue((Header) header);
    }
}
