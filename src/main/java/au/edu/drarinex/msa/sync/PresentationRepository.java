/*
 * Fetches lecture presentations from a remote service and keeps the local store in step with it.
 * refreshPresentations runs loadPresentations for each of the user's current-year units; that
 * saves every returned presentation, then deletes stored ones the response omits. loadPresentation
 * fetches and merges one presentation, and the two getters read only the local store.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.PresentationService;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class PresentationRepository
{
    private final MSA msa;
    private final PresentationService presentationService;

    public PresentationRepository(MSA msa)
    {
        this.msa = msa;

        this.presentationService = ApiFactory.createService(PresentationService.class, "https://lecture-api.example/api");
    }

    public Observable<Boolean> refreshPresentations()
    {
        final String currentAvailableYear = msa.getCalendarRepository().currentAcademicYear().toString();

        // Emits one true for each current-year unit whose presentations load; flatMap merges the
        // unit loads, so results can arrive in any order. The first error is logged, replaced by a
        // single false, and the stream then completes with no further results.
        return msa.getUserDataSource().unitsForUser()
            .flatMap(ListToObservable.getInstance())
            .filter(AvailableYearFilter.create(currentAvailableYear))
            .flatMap(UnitPresentationsLoader.create(this))
            .map(TrueListMapper.getInstance())
            .doOnError(SyncErrorLogger.getInstance())
            .onErrorReturn(PresentationErrorToFalse.getInstance());
    }

    static Boolean matchesYear(String expected, Unit unit)
    {
        return unit.getAvailableYear().equals(expected);
    }

    static Boolean alwaysTrue(List<Presentation> presentations)
    {
        return true;
    }

    static Boolean alwaysFalse(Throwable throwable)
    {
        return false;
    }

    public Observable<List<Presentation>> loadPresentations(Unit unit)
    {
        // Saving happens in doOnNext before toMap, and toMap emits only once the whole response is
        // in, so deletion in syncUnitPresentations runs after every returned presentation is
        // stored. Example: stored A, B, C and response A, D leaves A updated, D added, B and C
        // deleted, emitting A and D.
        return presentationService.getPresentations(unit.getStudyPeriodCode(),
                                                    unit.getUnitCode(),
                                                    unit.getAvailableYear())
            .map(PresentationsExtractor.getInstance())
            .flatMap(ListToObservableFlattener.getInstance())
            .doOnNext(UnitPresentationSaver.create(unit))
            .toMap(GuidSelector.getInstance())
            .flatMap((rx.functions.Func1) UnitPresentationsMapper.create(unit));
    }

    static void savePresentationForUnit(final Unit unit, Presentation presentation)
    {
        // Copying the stored id and bookmark onto the incoming object means the save keeps the
        // existing record's identity and its locally held bookmark.
        Presentation existing = Presentation.find(presentation.getGuid());
        if (existing != null) {
            presentation.setId(existing.getId());
            presentation.setBookmark(existing.getBookmark());
        }

        presentation.setUnit(unit);
        presentation.save();
    }

    static Observable syncUnitPresentations(Unit unit, Map<String, Presentation> resultMap)
    {
        List<Presentation> savedPresentations = Presentation.find(unit);
        for (int i = 0; i < savedPresentations.size(); i++) {
            String guid = savedPresentations.get(i).getGuid();

            // An empty result map deletes every stored presentation of the unit and emits an empty
            // list.
            if (!resultMap.containsKey(guid)) {
                savedPresentations.get(i).delete();
            }
        }

        return Observable.from(resultMap.entrySet())
            .map(EntryValueExtractor.getInstance())
            .toList();
    }

    public Observable<Presentation> loadPresentation(String id)
    {
        return presentationService.getPresentation(id)
            .map(PresentationExtractor.getInstance())
            .doOnNext(PresentationSaver.getInstance())
            .doOnError(PresentationErrorLogger.getInstance());
    }

    static void mergePresentation(Presentation presentation)
    {
        // Unlike savePresentationForUnit, the stored unit is kept too, since a single fetch has no
        // unit to assign; a presentation not yet stored is saved without a unit set here.
        Presentation existing = Presentation.find(presentation.getGuid());
        if (existing != null) {
            presentation.setId(existing.getId());
            presentation.setBookmark(existing.getBookmark());
            presentation.setUnit(existing.getUnit());
        }

        presentation.save();
    }

    public Observable<List<Presentation>> getPresentationsForUnit(Unit unit)
    {
        // just runs the query at call time, so a later subscriber still gets the rows as they were
        // at this call.
        return Observable.just(Presentation.find(unit));
    }

    public Observable<Presentation> getPresentation(String guid)
    {
        return Observable.just(Presentation.find(guid));
    }
}
