/*
 * flatMap function bound to a PresentationRepository; refreshPresentations passes itself in, so
 * each filtered Unit becomes that repository's loadPresentations stream, whose list of kept
 * presentations is then mapped to true.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class UnitPresentationsLoader implements Func1<Unit, Observable<List<Presentation>>> {
    private final PresentationRepository repository;

    public static Func1<Unit, Observable<List<Presentation>>> create(PresentationRepository repository)
    {
        return new UnitPresentationsLoader(repository);
    }

    private UnitPresentationsLoader(PresentationRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public Observable<List<Presentation>> call(Unit unit)
    {
        return repository.loadPresentations(unit);
    }
}
