package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;

import java.util.List;

import rx.functions.Func1;

final class ListCountMapper implements Func1<List<UnitStudyPeriodLocation>, List<UnitStudyPeriodLocation>> {

    // Static singleton instance
    private static final ListCountMapper INSTANCE = new ListCountMapper();

    // Private constructor prevents instantiation
    private ListCountMapper() {
    }

    public static Func1<List<UnitStudyPeriodLocation>, List<UnitStudyPeriodLocation>> getInstance() {
        return INSTANCE;
    }

    @Override
    public List<UnitStudyPeriodLocation> call(List<UnitStudyPeriodLocation> lists) {
        // Passes the location list on unchanged via CalendarRepository.identityList; a
        // stateless shared instance serves every pipeline.
        return CalendarRepository.identityList(lists);
    }
}
