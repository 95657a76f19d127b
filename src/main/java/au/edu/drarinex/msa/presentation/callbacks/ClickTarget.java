/*
 * Single callback that receives a click, together with the clicked view.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * Receives the clicks that ForwardingClickListener passes on.
 */
interface ClickTarget
{
    void onClick(View v);
}
