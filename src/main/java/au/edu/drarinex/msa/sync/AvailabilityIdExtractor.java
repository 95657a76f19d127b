/*
 * Single shared, stateless Func1 that maps a Unit to its availability id. Any other input type
 * fails with a ClassCastException when the cast runs.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class AvailabilityIdExtractor implements Func1
{
    private static final AvailabilityIdExtractor instance = new AvailabilityIdExtractor();

    private AvailabilityIdExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object unit) {
        return ((Unit) unit).getAvailabilityId();
    }
}
