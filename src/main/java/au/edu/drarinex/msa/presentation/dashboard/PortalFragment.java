/*
 * Contacts dashboard screen: it inflates a layout with two navigation tiles, a faculty grid and a
 * recent contacts list, and loads their data from the app's contact repository with RxJava. Each
 * tap goes through a small listener class back into a package-private method here, which reports
 * it to the host activity through PortalHost. The host is captured in onAttach and cleared in
 * onDetach. The recent contacts subscription is created in onCreateView through loadContacts and
 * cancelled in onDestroyView. Loaded lists arrive in showRecentContacts and showFaculty, which
 * replace the adapters.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.presentation.adapters.ContactsAdapter;
import au.edu.drarinex.msa.presentation.adapters.FacultyTileAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.presentation.components.WrappingGridView;
import au.edu.drarinex.msa.ui.ErrorReporter;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import com.linearlistview.LinearListView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class PortalFragment extends AnimatedFragment {
    // Classwide private variables
    private PortalHost host;
    /**
     * Application object cast to MSA in onCreate; it supplies the analytics tracker and the
     * contact repository.
     */
    private MSA app;
    private RelativeLayout unitsTile;
    private RelativeLayout drarinexTile;
    private TextView unitsTileTitle;
    private TextView drarinexTileTitle;
    private WrappingGridView facultyGrid;
    private LinearListView recentContactsList;
    private String firstArg;
    private String secondArg;
    /**
     * Kept so that onDestroyView can cancel the recent contacts load.
     */
    private Subscription recentContactsSubscription;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PortalFragment.
     */
    public static PortalFragment newInstance() {
        PortalFragment fragment = new PortalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PortalFragment() {
        // Required fragment-level public no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate follows onAttach; the cast requires the
        // application class to be MSA.
        this.app = (MSA)getActivity().getApplication();
        this.app.getTracker().setScreenName("ContactsPortal");
        // The screen name is set on the tracker first, so the screen view hit sent next is
        // recorded under "ContactsPortal".
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        if (this.getArguments() != null) {
            this.firstArg = this.getArguments().getString("param1");
            this.secondArg = this.getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view layout for this fragment
        final View view = inflater.inflate(R.layout.contacts_portal_fragment, container, false);
        // Prepare our layout controls
        this.bindViews(view);
        // Loading starts after bindViews because the consumers write into recentContactsList and
        // facultyGrid, which must already be bound.
        this.loadContacts();
        return view;
    }

    private void bindViews(View rootView) {
        // host is non-null here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        this.host.setTitle(getString(R.string.title_activity_contacts));
        this.unitsTile = (RelativeLayout)rootView.findViewById(R.id.units_tile);
        this.drarinexTile = (RelativeLayout)rootView.findViewById(R.id.drarinex_tile);
        this.unitsTile.setOnClickListener(UnitsTileClickListener.create(this));
        this.drarinexTile.setOnClickListener(DrarinexTileClickListener.create(this));
        this.unitsTileTitle = (TextView)rootView.findViewById(R.id.units_tile_title);
        this.drarinexTileTitle = (TextView)rootView.findViewById(R.id.drarinex_tile_title);
        // Tile titles are upper-cased before letter spacing is applied with a factor of 0.6.
        this.unitsTileTitle.setText(TextFormatUtils.applyScaleSpacing(getString(R.string.unit_contacts).toUpperCase(), 0.6f));
        this.drarinexTileTitle.setText(TextFormatUtils.applyScaleSpacing(getString(R.string.search_drarinex).toUpperCase(), 0.6f));
        // Both tiles take the same dashboard colour from ThemeUtils for the current activity.
        this.unitsTile.setBackgroundColor(ThemeUtils.getDashboardColor(getActivity()));
        this.drarinexTile.setBackgroundColor(ThemeUtils.getDashboardColor(getActivity()));
        this.facultyGrid = (WrappingGridView)rootView.findViewById(R.id.faculty_grid);
        this.facultyGrid.setOnItemClickListener(FacultyGridClickListener.create(this));
        this.recentContactsList = (LinearListView)rootView.findViewById(R.id.recent_contacts_list);
        this.recentContactsList.setOnItemClickListener(RecentContactsClickListener.create(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PortalHost is rejected at attach time with a
            // ClassCastException whose message names the activity.
            this.host = (PortalHost)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is cleared here, so openUnits and openDrarinexSearch then do nothing.
        this.host = null;
    }

    /**
     * Called by UnitsTileClickListener; the host decides how to show ContactsFragment.
     */
    void openUnits(View view) {
        if (this.host != null) {
            this.host.onNavigate(ContactsFragment.class);
        }
    }

    /**
     * Called by DrarinexTileClickListener; it asks the host for DrarinexSearchFragment.
     */
    void openDrarinexSearch(View view) {
        if (this.host != null) {
            this.host.onNavigate(DrarinexSearchFragment.class);
        }
    }

    void onFacultyItemClick(AdapterView adapterView, View view, int i, long l) {
        // The item at position i is cast to String, so the grid adapter must hold faculty names;
        // for example, a tap on the third tile passes the item at index 2.
        this.host.onFacultySelected((String)facultyGrid.getItemAtPosition(i));
    }

    void onRecentContactClick(LinearListView linearListView, View view, int i, long l) {
        // The contact is read from the list's current adapter, the ContactsAdapter set in
        // showRecentContacts, at the tapped position.
        this.host.onContactSelected((DisplayContact) recentContactsList.getAdapter().getItem(i));
    }

    public void loadContacts() {
        // The list from getRecentContacts(20) is split into items by flatMap. cast checks that
        // each item is a DisplayContact, and toList gathers them back into one list. Once the
        // source completes, showRecentContacts therefore gets a single call, even with an empty
        // list. The work runs on a new thread and the result is delivered on the main thread,
        // where views may be touched.
        this.recentContactsSubscription = this.app.getContactRepository().getRecentContacts(20)
                .flatMap(ContactsToObservable.getInstance()).cast(DisplayContact.class).toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactsListConsumer.create(this));
        // No schedulers are set here, so faculty names are handled on whatever thread
        // getFacultyNames emits on, and no subscription is kept for cancelling.
        this.app.getContactRepository().getFacultyNames()
                .subscribe(FacultyAdapterConsumer.create(this));
        // Nothing consumes the emitted value. This call runs only for the work done when
        // subscribed; an error is logged.
        this.app.getContactRepository().getUnitContacts()
                .subscribeOn(Schedulers.newThread())
                .subscribe(Actions.empty(), ErrorReporter::logError);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recent contacts still loading are dropped, since they are shown in this view.
        this.recentContactsSubscription.unsubscribe();
    }

    void showRecentContacts(List<DisplayContact> contacts) {
        // The heading is looked up in the activity's view hierarchy and hidden when the list is
        // empty, so an empty result shows neither heading nor rows.
        getActivity().findViewById(R.id.recent_contacts_heading).setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        // Each call replaces any earlier adapter with a new one.
        recentContactsList.setAdapter(new ContactsAdapter(getActivity(), contacts));
    }

    void showFaculty(List<String> faculties) {
        // onFacultyItemClick later reads these faculty strings back by position.
        facultyGrid.setAdapter(new FacultyTileAdapter(getActivity(), faculties));
    }

    /**
     * Callbacks that the host activity must implement; onAttach enforces this.
     */
    public interface PortalHost {
        /**
         * Called from bindViews to set the screen title.
         */
        void setTitle(CharSequence title);

        /* The PortalFragment fires a request to the host whenever
         * one of the buttons is tapped. */
        void onNavigate(Class producerClass);

        /* The PortalFragment fires a request to the host whenever
         * one of the faculty tiles is tapped. */
        void onFacultySelected(String facultyCode);

        // The PortalFragment fires a request to the host whenever
        // one of the specific contact tiles is tapped.
        void onContactSelected(DisplayContact contact);
    }
}
