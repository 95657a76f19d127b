/*
 * Shows a dialog that lists the study calendar entries the caller passes in. newInstance parcels
 * the list into the arguments and onCreate reads it back. In onCreateView a saved-state copy, if
 * present, replaces that list before showEntries builds the adapter and fills the list view.
 * onSaveInstanceState writes whatever list is current under the same key, so the list survives
 * recreation. A null or empty list leaves the list view without an adapter and the toolbar title
 * unset.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.presentation.adapters.AssessmentEntryAdapter;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentsFragment extends ToolbarDialogFragment {

    /**
     * One key serves both the arguments bundle and the saved-state bundle, so either can supply
     * the list.
     */
    private static final String ASSESSMENT_ENTRIES = "ASSESSMENT_ENTRIES";
    private LinearListView listView;
    /**
     * Stays null when the fragment has no arguments; showEntries treats null and empty the same
     * way.
     */
    private ArrayList<StudyCalendarEntry> assessmentEntries = null;
    private AssessmentEntryAdapter assessmentAdapter;

    /**
     * The copy into an ArrayList<Parcelable> compiles only because StudyCalendarEntry is
     * Parcelable. A null list throws NullPointerException in the ArrayList constructor.
     */
    public static AssessmentsFragment newInstance(List<StudyCalendarEntry> entries) {
        AssessmentsFragment fragment = new AssessmentsFragment();

        Bundle b = new Bundle();
        b.putParcelableArrayList(ASSESSMENT_ENTRIES, new ArrayList<Parcelable>(entries));

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            assessmentEntries = getArguments().getParcelableArrayList(ASSESSMENT_ENTRIES);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Use the fade animation for the dialog
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.dashboard_assessments_fragment, container, false);

        setupToolbar(dialogView);

        bindViews(dialogView);

        // When saved state is present it replaces the list read in onCreate, so after recreation
        // the list written by onSaveInstanceState is the one used.
        if (savedInstanceState != null) {
            assessmentEntries = savedInstanceState.getParcelableArrayList(ASSESSMENT_ENTRIES);
        }

        showEntries();

        return dialogView;
    }

    /**
     * This must run before showEntries, which sets the adapter on listView.
     */
    private void bindViews(View view) {
        listView = (LinearListView) view.findViewById(R.id.dashboard_assessments_list);
        toolbar.setNavigationOnClickListener(ViewHostClickListener.create(AssessmentsFragment.this));
    }

    void close(View view) {
        dismiss();
    }

    public void showEntries() {

        if (assessmentEntries != null && !assessmentEntries.isEmpty()) {
            // The title is set only when there is something to show. It is upper-cased and
            // letter-spaced by 0.5 before being set.
            setToolbarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.upcoming_assessments).toUpperCase(), .5f));
            assessmentAdapter = new AssessmentEntryAdapter(getActivity(), assessmentEntries);
            listView.setAdapter(assessmentAdapter);
        }
    }

    /**
     * A null list is stored as null and read back as null in onCreateView, which gives the same
     * empty dialog again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the fragment's state here
        outState.putParcelableArrayList(ASSESSMENT_ENTRIES, assessmentEntries);
        super.onSaveInstanceState(outState);
    }

}
