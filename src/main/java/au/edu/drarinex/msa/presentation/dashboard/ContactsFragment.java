/*
 * Shows unit contacts in a sticky-header list, narrowed by year, study period, unit and faculty.
 * The factory used decides the mode: a unit argument, a faculty argument, or neither, in which
 * case the current academic year and the user's study period become the defaults. loadContacts
 * chains the current academic year through a study-period lookup for the target year and a fetch
 * of all unit contacts, collected into one list. onStudyPeriodsLoaded fills the radio group, and
 * onContactsLoaded caches the contacts that refreshContactList filters again on each change. The
 * targets are saved on rotation and read back in onCreateView, and the host activity must
 * implement ContactsFragmentListener.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;
import au.edu.drarinex.msa.presentation.adapters.UnitContactsAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.sync.ContactRepository;
import au.edu.drarinex.msa.sync.UserDataSource;
import au.edu.drarinex.msa.ui.ViewUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Use the {@link au.edu.drarinex.msa.presentation.dashboard.ContactsFragment#newInstance} factory methods to
 * create an instance of this fragment.
 *
 */
public class ContactsFragment extends AnimatedFragment {


    /**
     * Host activity, set in onAttach and cleared in onDetach; titles and contact clicks go through
     * it, so they must not arrive while the fragment is detached.
     */
    private ContactsFragmentListener listener;
    private StickyListHeadersListView contactList;
    private RadioGroup studyPeriodSelector;
    /**
     * The contact-loading chain, stopped in onDestroy if it is still active.
     */
    private Subscription subscription;
    private MSA app;
    private Unit targetUnit;
    private String targetFaculty;
    private String targetStudyPeriod;
    /**
     * 0 means no year filter, so matchesYear then accepts every contact.
     */
    private int targetYear;
    /**
     * Full, unfiltered contact list; each refresh filters it again, so changing the study period
     * needs no reload. It stays null until loading finishes.
     */
    private List<UnitContact> contacts;
    /**
     * Study periods for the target year as pairs, used to fill the radio group.
     */
    private List<Pair<String, String>> studyPeriods;

    /**
     * The "targetUnit" key must match the one read back in onCreate(Bundle) and restored from saved
     * state.
     */
    public static ContactsFragment newInstanceForUnit(Unit unit) {
        final ContactsFragment fragment = new ContactsFragment();

        Bundle args = new Bundle();
        args.putParcelable("targetUnit", unit);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The "targetFaculty" key must match the one read back in onCreate(Bundle) and restored from saved
     * state.
     */
    public static ContactsFragment newInstanceForFaculty(String faculty) {
        final ContactsFragment fragment = new ContactsFragment();

        Bundle args = new Bundle();
        args.putString("targetFaculty", faculty);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With no arguments, unit and faculty stay null, so the fragment lists contacts by year and
     * study period, with defaults filled in during loading.
     */
    public static ContactsFragment newInstance() {
        final ContactsFragment fragment = new ContactsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public ContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be MSA; it supplies the tracker and every repository used
        // below.
        app = (MSA) getActivity().getApplication();

        app.getTracker().setScreenName("ContactsList");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        if (getArguments() != null) {
            targetUnit = getArguments().getParcelable("targetUnit");
            targetFaculty = getArguments().getString("targetFaculty");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contacts_units_fragment, container, false);

        // Saved state overrides the arguments read in onCreate(Bundle). A year of 0 means unset, so
        // setDefaultYear can still fill it.
        if (savedInstanceState != null) {
            targetStudyPeriod = savedInstanceState.getString("targetSPC", null);
            targetYear = savedInstanceState.getInt("targetYear", 0);
            targetUnit = savedInstanceState.getParcelable("targetUnit");
            targetFaculty = savedInstanceState.getString("targetFaculty");
        }

        // Views are bound before loading starts because the load callbacks write to the selector
        // and the contact list.
        bindViews(view);

        //load contacts
        loadContacts();

        return view;
    }

    private void bindViews(View view) {
        contactList = (StickyListHeadersListView) view.findViewById(R.id.contact_list);
        contactList.setOnItemClickListener(ContactItemClickListener.create(this));

        studyPeriodSelector = (RadioGroup) view.findViewById(R.id.study_period_selector);

    }


    void onContactItemClick(AdapterView parent, View view, int position, long id) {
        // The item at the clicked position must be a UnitContact; only its contact is handed to
        // the listener.
        final UnitContact contact = (UnitContact) contactList.getItemAtPosition(position);
        listener.onContactSelected(contact.getContact());
    }


    private void loadContacts() {
        UserDataSource dataSource = app.getUserDataSource();
        ContactRepository contactRepository = app.getContactRepository();
        // The target year has to be settled before loadContactsForYear reads it, and the final
        // consumer receives all unit contacts flattened into one list.
        subscription =
                Observable
                        .just(app.getCalendarRepository().currentAcademicYear())
                        .doOnNext(DefaultYearConsumer.create(this))
                        .flatMap(DbIntegerMapper.create(this, dataSource))
                        .doOnNext(ListUpdater.create(this))
                        .flatMap(AllContactsMapper.create(contactRepository))
                        .flatMap(UnitContactsToObservable.getInstance())
                        .toList()
                        .subscribe(ContactsLoadedConsumer.create(this));
    }

    void setDefaultYear(Integer y) {
        //set target year defaults if not already set from savedInstanceState or argument
        if (targetYear == 0 && targetUnit == null && targetFaculty == null) {
            targetYear = y;
        }
    }


    Observable loadContactsForYear(final UserDataSource dataSource, Integer y) {
        // Queries by the field targetYear rather than by y, so any default must already be in
        // place.
        return dataSource.studyPeriodsForYear(targetYear);
    }

    void onStudyPeriodsLoaded(final List contacts) {
        this.studyPeriods = contacts;

        // Study period defaults apply only without a unit or faculty target; otherwise
        // targetStudyPeriod stays as restored, and null matches every period.
        if (targetUnit == null && targetFaculty == null) {
            final List<String> spcs = (List<String>) Observable
                    .from(contacts)
                    .map(PairMapper.getInstance())
                    .toList()
                    .toBlocking()
                    .first();

            //set the target study period default
            targetStudyPeriod = app.getAccountManager().getCurrentUser().getStudyPeriodCode();
            // Example: codes [S1, S2] with a user code of S3 give S1; a listed user code is kept,
            // and an empty list leaves the user's code.
            if (spcs.size() >= 1 && !spcs.contains(targetStudyPeriod)) {
                targetStudyPeriod = spcs.get(0);
            }
        }

        // Refills the radio group with the loaded pairs and marks targetStudyPeriod as the current
        // selection.
        ViewUtils.populateRadioGroup(getActivity(), studyPeriodSelector, contacts, targetStudyPeriod, StringConsumer.create(this));
    }

    static String getPairFirst(Pair p) {
        // The cast fails if the pair's first element is not a String.
        return (String) p.first;
    }

    /**
     * Only the cached list is filtered again; nothing is fetched.
     */
    void onStudyPeriodSelected(String spc) {
        targetStudyPeriod = spc;
        refreshContactList();
    }


    static Observable loadAllContacts(final ContactRepository contactRepository, List studyPeriods) {
        // Every unit contact is returned without regard to the study periods, so all narrowing
        // happens in refreshContactList.
        return contactRepository.getUnitContacts();
    }


    void onContactsLoaded(final List contacts) {
        this.contacts = contacts;
        refreshContactList();
    }

    private void refreshContactList() {
        // Nothing is shown until contacts arrive, and an empty result leaves any earlier adapter
        // in place.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }

        // Once the selector is GONE it stays GONE; otherwise it is visible only while a study
        // period is chosen.
        studyPeriodSelector.setVisibility(targetStudyPeriod != null && studyPeriodSelector.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);

        // Title priority is the unit code, then the faculty name, then the year; for example, a
        // year of 2015 is formatted into unit_contacts_title.
        if (targetUnit != null) {
            listener.setTitle(String.format(getString(R.string.unit_contacts_title), targetUnit.getUnitCode()));
        } else if (targetFaculty != null) {
            listener.setTitle(String.format(targetFaculty));
        } else {
            listener.setTitle(String.format(getString(R.string.unit_contacts_title), String.valueOf(targetYear)));
        }

        //apply year/study period/unit/faculty filters
        final List<UnitContact> filteredContacts = (List<UnitContact>) Observable
                .from(contacts)
                .filter(UnitContactSelector.create(this))
                .filter(UnitContactLoader.create(this))
                .filter(UnitContactMapper.create(this))
                .filter(UnitContactFilter.create(this))
                .toList()
                .toBlocking()
                .first();

        // A new adapter is built from the filtered list on each refresh.
        final UnitContactsAdapter adapter = new UnitContactsAdapter(getActivity(), filteredContacts);

        contactList.setAdapter(adapter);
    }

    Boolean matchesYear(UnitContact contact) {
        // Years compare as strings: a targetYear of 2015 matches an available year of "2015".
        return targetYear == 0 || contact.getUnit().getAvailableYear().equals(String.valueOf(targetYear));
    }

    Boolean matchesStudyPeriod(UnitContact contact) {
        // A null target matches every period; otherwise the unit's code must equal it exactly.
        return targetStudyPeriod == null || contact.getUnit().getStudyPeriodCode().equals(targetStudyPeriod);
    }

    Boolean matchesAvailability(UnitContact contact) {
        // With a unit target, contacts match by availability id, so only contacts for that one
        // offering pass.
        return targetUnit == null || contact.getUnit().getAvailabilityId().equals(targetUnit.getAvailabilityId());
    }

    Boolean matchesFaculty(UnitContact contact) {
        // equals is called on targetFaculty, so a unit with no faculty fails to match instead of
        // throwing.
        return targetFaculty == null || targetFaculty.equals(contact.getUnit().getFaculty());
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // The host must implement ContactsFragmentListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (ContactsFragmentListener) act;
        } catch (ClassCastException e) {
            throw new ClassCastException(act.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Stops the loading chain so its callbacks no longer reach the fragment after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // These keys are read back in onCreateView; unit and faculty are saved as well, so
        // restored state wins over the original arguments.
        state.putString("targetSPC", targetStudyPeriod);
        state.putInt("targetYear", targetYear);
        state.putParcelable("targetUnit", targetUnit);
        state.putString("targetFaculty", targetFaculty);

        super.onSaveInstanceState(state);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface ContactsFragmentListener {
        void setTitle(CharSequence title);

        void onContactSelected(DisplayContact contact);
    }

}
