package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile;

import java.util.Comparator;

/**
 * A single stateless shared instance. All sorting rules live in DayView.compareByStart, so change
 * them there.
 */
final class TileSortComparator implements Comparator<StudyCalendarEntryTile>
{
    private static final TileSortComparator INSTANCE = new TileSortComparator();

    private TileSortComparator()
    {

    }

    public static Comparator<StudyCalendarEntryTile> instance()
    {
        return INSTANCE;
    }

    @Override public int compare(
        final StudyCalendarEntryTile a,
        final StudyCalendarEntryTile b)
    {
        return DayView.compareByStart(a, b);
    }
}
