/*
 * Hands each editor action from a TextView to LoginActivity.onLoginRequested and returns its
 * boolean. The TextView reads that value as whether the action was consumed and its default
 * handling should be skipped.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener
{
  private final LoginActivity activity;

  private LoginEditorActionListener(final LoginActivity activity)
  {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(final LoginActivity activity)
  {
    return new LoginEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
  {
    return activity.onLoginRequested(v, actionId, event);
  }
}
