/*
 * Single shared, stateless Func1 that unwraps a GetUnitOutlineResponse to the UnitOutline it
 * carries, so steps after it receive the model type that OutlineSaver casts to.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.dto.GetUnitOutlineResponse;

import rx.functions.Func1;

final class UnitOutlineExtractor implements Func1
{
    private static final UnitOutlineExtractor instance = new UnitOutlineExtractor();

    private UnitOutlineExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return ((GetUnitOutlineResponse) response).getUnitOutline();
    }
}
