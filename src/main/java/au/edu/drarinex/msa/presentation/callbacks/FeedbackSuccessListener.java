/*
 * Success action for the feedback send: casts each emitted item to a retrofit Response, so it fits
 * only a stream of Responses, and hands it to onFeedbackSent.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import retrofit.client.Response;

import rx.functions.Action1;

final class FeedbackSuccessListener implements Action1
{
    private final FeedbackDialog _dialog;

    private FeedbackSuccessListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static Action1 create(FeedbackDialog dialog)
    {
        return new FeedbackSuccessListener(dialog);
    }

    @Override
    public void call(final Object o)
    {
        _dialog.onFeedbackSent((Response) o);
    }
}
