/*
 * Rx callback that passes each emitted raw List to DayView.layoutTiles; it holds its target view,
 * so it is created per view rather than shared.
 */
package au.edu.drarinex.msa.presentation.components;

import java.util.List;

import rx.functions.Action1;

final class DayViewTilesConsumer implements Action1
{
    private final DayView view;

    private DayViewTilesConsumer(final DayView view)
    {
        this.view = view;
    }

    public static Action1 create(final DayView view)
    {
        return new DayViewTilesConsumer(view);
    }

    @Override public void call(final Object o)
    {
        this.view.layoutTiles((List) o);
    }
}
