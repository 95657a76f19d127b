/*
 * Click listener set on a container view that opens the contact link of one TextView; it passes
 * that TextView, captured at creation, and the clicked view to openContactLink, which reads the
 * text at click time.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;
import android.widget.TextView;

final class SupportLinkClickListener implements View.OnClickListener
{
    private final SupportDialogFragment fragment;
    private final TextView link;

    private SupportLinkClickListener(SupportDialogFragment fragment, TextView link)
    {
        this.fragment = fragment;
        this.link = link;
    }

    public static View.OnClickListener create(SupportDialogFragment fragment, TextView link)
    {
        return new SupportLinkClickListener(fragment, link);
    }

    @Override
    public void onClick(View view)
    {
        fragment.openContactLink(link, view);
    }
}
