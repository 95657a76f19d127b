package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile;

import java.util.Comparator;

/**
 * A single stateless shared instance. All ordering rules live in DayView.compareByRow, so
 * change them there.
 */
final class TileOrderComparator implements Comparator<StudyCalendarEntryTile>
{
    private static final TileOrderComparator INSTANCE = new TileOrderComparator();

    private TileOrderComparator()
    {

    }

    public static Comparator<StudyCalendarEntryTile> instance()
    {
        return INSTANCE;
    }

    @Override public int compare(final StudyCalendarEntryTile lhs, final StudyCalendarEntryTile rhs)
    {
        return DayView.compareByRow(lhs, rhs);
    }
}
