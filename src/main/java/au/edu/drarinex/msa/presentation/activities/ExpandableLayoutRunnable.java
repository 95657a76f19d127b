/*
 * When run, toggles the one ExpandableLayout bound at creation, so a toggle can be queued for
 * later. Each further run toggles it again.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.presentation.components.ExpandableLayout;

final class ExpandableLayoutRunnable implements Runnable
{
  private final ExpandableLayout layout;

  private ExpandableLayoutRunnable(final ExpandableLayout layout)
  {
    this.layout = layout;
  }

  public static Runnable create(final ExpandableLayout layout)
  {
    return new ExpandableLayoutRunnable(layout);
  }

  @Override
  public void run()
  {
    layout.toggle();
  }
}
