/*
 * Single shared, stateless Func1 that casts each item to a Header and returns
 * CalendarRepository.isEtagName for it. A non-Header item throws ClassCastException.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

final class HeaderTimestampMapper implements Func1
{
    private static final HeaderTimestampMapper instance = new HeaderTimestampMapper();

    private HeaderTimestampMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return CalendarRepository.isEtagName((Header) header);
    }
}
