package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.adapters.PresentationAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UnitLecturesFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 */
public class UnitLecturesFragment extends AnimatedFragment {

    private ListView listView;
    private MSA msa;
    private Unit unit = null;
    private LectureListener listener;
    private PresentationAdapter adapter;

    public UnitLecturesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @param unit The unit for which the lectures are displayed.
     *
     * @return A new instance of fragment UnitLecturesFragment.
     */
    public static UnitLecturesFragment newInstance(final Unit unit) {
        // The unit is stored under the key "UNIT". onCreate, onCreateView and onSaveInstanceState
        // use the same key, so all four places must agree.
        final UnitLecturesFragment fragment = new UnitLecturesFragment();

        final Bundle args = new Bundle();
        args.putParcelable("UNIT", unit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            unit = getArguments().getParcelable("UNIT");
        }

        msa = (MSA)this.getActivity().getApplication();
        msa.getTracker().setScreenName("UnitLectures");
        msa.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.units_unit_lectures_fragment, container, false);

        bindViews(view);

        // After recreation, the saved unit replaces the one read from the arguments in onCreate.
        if (savedInstanceState != null) {
            unit = savedInstanceState.getParcelable("UNIT");
        }

        // This must come after bindViews, because the load result ends in setLectures, which needs
        // listView bound.
        loadLectures();

        return view;
    }

    /**
     * Binds and wires the views.
     *
     * @param fragmentView The view that indirectly contains the child views to be bound.
     */
    private void bindViews(final View fragmentView) {
        listView = (ListView)fragmentView.findViewById(R.id.unit_lectures_list);
        listView.setOnItemClickListener(LectureItemClickListener.create(this));
    }

    /**
     * The position indexes the adapter built in setLectures. Clicks can only arrive after an
     * adapter with items is set.
     */
    void onLectureClicked(AdapterView parent, View view, int position, long id) {
        final Presentation lecture = adapter.getItem(position);

        listener.openLecture(lecture);
    }

    /**
     * Loads the available presentations for the unit.
     *
     */
    public void loadLectures() {
        // With no unit, nothing is requested and the title is left unchanged. The listener must be
        // attached, which onAttach ensures before onCreateView.
        if (unit != null) {
            listener.setTitle(String.format("%1$s %2$s", unit.getUnitCode(), getString(R.string.lectures)));
            // The list is flattened into single items, filtered, and gathered back into one list.
            // That list may be empty if nothing is available.
            msa.getPresentationRepository().getPresentationsForUnit(unit).
                flatMap(ListToObservableFunc.getInstance()).
                filter(AvailablePresentationFilter.getInstance()). // Only want the available recorded presentations.
                toList().
                subscribe(LecturesLoadedAction.create(this)); // Update the UI.
        }
    }

    /**
     * Checks whether a presentation is available for viewing.
     *
     * @param presentation The presentation to check.
     *
     * @return True if the presentation is available, false otherwise.
     */
    static Boolean isAvailable(final Presentation presentation) {
        // All three conditions must hold. The status comparison is exact and case-sensitive, and
        // getStatus must not return null.
        return !presentation.isLive()
            && !presentation.isDeleted()
            && presentation.getStatus().equals("available");
    }

    /**
     * Displays the lectures in the UI.
     *
     * @param presentations The presentations.
     */
    void showLectures(final List<Presentation> presentations) {
        // The load callback may arrive off the UI thread, so the adapter change is posted to the
        // UI thread.
        getActivity().runOnUiThread(LecturesUiUpdateRunnable.create(this, presentations));
    }


    void setLectures(final List<Presentation> presentations) {
        adapter = new PresentationAdapter(getActivity(), presentations);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LectureListener; any other activity fails here at
            // attach time.
            listener = (LectureListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not referenced. Later calls to loadLectures or
        // onLectureClicked would then find no listener.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable("UNIT", unit);

        super.onSaveInstanceState(outState);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface LectureListener {

        void openLecture(Presentation lecture);

        void setTitle(CharSequence title);
    }

}
