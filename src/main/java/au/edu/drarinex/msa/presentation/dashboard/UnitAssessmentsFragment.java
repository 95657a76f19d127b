/*
 * Lists a unit's assessments from its outline in a LinearListView through an AssessmentAdapter,
 * and sets the host's title to the unit code followed by the assessments string. The Unit and
 * UnitOutline come from the arguments; saved state, when present, replaces them, and
 * onSaveInstanceState writes them back. onCreate records an analytics screen view, and onAttach
 * must bind the AssessmentsHost before populateAssessments can set the title.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.presentation.adapters.AssessmentAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.linearlistview.LinearListView;

public class UnitAssessmentsFragment extends AnimatedFragment {
    private Unit unit = null;
    private UnitOutline unitOutline = null;
    /**
     * Set in onAttach and cleared in onDetach; populateAssessments calls it, so it needs the
     * fragment attached.
     */
    private AssessmentsHost listener = null;
    private LinearListView listView;
    private AssessmentAdapter adapter;
    private MSA msa;

    public static UnitAssessmentsFragment newInstance(Unit unit, UnitOutline unitOutline) {
        UnitAssessmentsFragment fragment = new UnitAssessmentsFragment();
        Bundle args = new Bundle();

        args.putParcelable("UNIT", unit);
        args.putParcelable("UNIT_OUTLINE", unitOutline);

        fragment.setArguments(args);

        return fragment;
    }

    public UnitAssessmentsFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be the MSA instance, which supplies the analytics tracker.
        this.msa = (MSA) getContext().getApplicationContext();

        msa.getTracker().setScreenName("UnitAssessments");
        msa.getTracker().send(new HitBuilders.ScreenViewBuilder().build());

        if(getArguments() != null) {
            unit = getArguments().getParcelable("UNIT");
            unitOutline = getArguments().getParcelable("UNIT_OUTLINE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.units_unit_assessments_fragment, container, false);
        bindListView(view);

        if(savedInstanceState != null) {
            // Both values are replaced from saved state, even when one of them was saved as null.
            unit = savedInstanceState.getParcelable("UNIT");
            unitOutline = savedInstanceState.getParcelable("UNIT_OUTLINE");
        }

        // Runs after bindListView so that the adapter has a list to attach to.
        populateAssessments();

        return view;
    }

    private void bindListView(View view) {
        listView = (LinearListView) view.findViewById(R.id.unit_assessments_list);
    }

    public void populateAssessments() {
        // Both the unit and the outline are required; if either is missing, the title stays
        // unchanged and the list gets no adapter. For example, unit code "ABC123" with the string
        // "Assessments" gives the title "ABC123 Assessments".
        if (unit != null && unitOutline != null) {
            listener.setTitle(String.format("%1$s %2$s", unit.getUnitCode(), getString(R.string.assessments)));

            adapter = new AssessmentAdapter(getActivity(), unitOutline.getAssessments(), unit);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement AssessmentsHost makes the cast fail; the failure is
            // rethrown as a ClassCastException that names the activity.
            listener = (AssessmentsHost) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity once detached.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that onCreate and onCreateView read.
        outState.putParcelable("UNIT", unit);
        outState.putParcelable("UNIT_OUTLINE", unitOutline);
        super.onSaveInstanceState(outState);
    }

    public interface AssessmentsHost {
        public void setTitle(CharSequence title);
    }
}
