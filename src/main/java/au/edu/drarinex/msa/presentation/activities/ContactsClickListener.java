/*
 * Forwards every click, with the clicked view, to the ContactsActivity given to create, which
 * calls its proceed method.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class ContactsClickListener implements View.OnClickListener
{
  private final ContactsActivity activity;

  private ContactsClickListener(final ContactsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final ContactsActivity activity)
  {
    return new ContactsClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.proceed(v);
  }
}
