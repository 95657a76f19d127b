package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

/**
 * Stateless adapter returning CalendarRepository.headerValue for each Header. A single instance
 * is reused.
 */
final class HeaderVersionMapper implements Func1
{
    private static final HeaderVersionMapper instance = new HeaderVersionMapper();

    private HeaderVersionMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return CalendarRepository.headerValue((Header) header);
    }
}
