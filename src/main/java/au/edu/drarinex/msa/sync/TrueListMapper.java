/*
 * Shared mapper that turns every loaded presentation list into true through
 * PresentationRepository.alwaysTrue, ignoring its contents, so an empty list also counts as
 * success in refreshPresentations.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

import rx.functions.Func1;

final class TrueListMapper implements Func1<List<Presentation>, Boolean> {
    private static final TrueListMapper instance = new TrueListMapper();

    public static Func1<List<Presentation>, Boolean> getInstance()
    {
        return instance;
    }

    private TrueListMapper()
    {
    }

    @Override
    public Boolean call(List<Presentation> presentations)
    {
        return PresentationRepository.alwaysTrue(presentations);
    }
}
