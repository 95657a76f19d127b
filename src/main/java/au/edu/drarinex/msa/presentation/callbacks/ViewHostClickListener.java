package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * Routes a click to close on the assessments dialog, passing the clicked view along.
 */
final class ViewHostClickListener implements View.OnClickListener
{
    private final AssessmentsFragment host;

    private ViewHostClickListener(AssessmentsFragment host)
    {
        this.host = host;
    }

    public static View.OnClickListener create(AssessmentsFragment host)
    {
        return new ViewHostClickListener(host);
    }

    @Override
    public void onClick(View view)
    {
        host.close(view);
    }
}
