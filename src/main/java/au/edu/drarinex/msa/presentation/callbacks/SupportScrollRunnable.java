/*
 * Deferred task that showFaqScreen posts to the fragment's handler; when the main loop runs it,
 * scrollToTopAfterFaq returns the scroll view to the top.
 */
package au.edu.drarinex.msa.presentation.callbacks;

final class SupportScrollRunnable implements Runnable
{
    private final SupportDialogFragment fragment;

    private SupportScrollRunnable(SupportDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Runnable create(SupportDialogFragment fragment)
    {
        return new SupportScrollRunnable(fragment);
    }

    @Override
    public void run()
    {
        fragment.scrollToTopAfterFaq();
    }
}
