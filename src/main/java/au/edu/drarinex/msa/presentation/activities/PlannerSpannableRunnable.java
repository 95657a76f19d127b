/*
 * Runnable that holds one Spannable from creation and, on each run, sets it as the week label
 * through PlannerActivity.setWeekLabelText. The same text object is reused if it runs more than
 * once.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.text.Spannable;

final class PlannerSpannableRunnable implements Runnable
{
  private final PlannerActivity activity;

  private final Spannable text;

  private PlannerSpannableRunnable(final PlannerActivity activity, final Spannable text)
  {
    this.activity = activity;
    this.text = text;
  }

  public static Runnable create(final PlannerActivity activity, final Spannable text)
  {
    return new PlannerSpannableRunnable(activity, text);
  }

  @Override
  public void run()
  {
    activity.setWeekLabelText(text);
  }
}
