/*
 * Adapts any ClickTarget to View.OnClickListener by passing each click, with its view, straight to
 * the target's onClick; instances come only from create.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener
{
    private final ClickTarget target;

    private ForwardingClickListener(ClickTarget target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(ClickTarget target)
    {
        return new ForwardingClickListener(target);
    }

    @Override
    public void onClick(View v)
    {
        target.onClick(v);
    }
}
