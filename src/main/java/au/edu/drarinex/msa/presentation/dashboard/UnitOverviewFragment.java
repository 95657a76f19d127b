/*
 * Shows the user's units for a target year and study period, with a radio group of study periods
 * and, for the current academic year only, a list of archived years. loadYears runs one Rx chain:
 * onYearsLoaded receives the sorted years, fills the archived list and defaults the target year;
 * the study periods for that year are then fetched and stored by setStudyPeriods before later
 * steps fetch the units. From observeOn onward the chain runs on a new thread, so view changes are
 * posted back with runOnUiThread. Every sync status emission runs loadYears again, and the target
 * year and study period come from the arguments, then saved state.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.adapters.ArchivedYearAdapter;
import au.edu.drarinex.msa.presentation.adapters.UnitOverviewAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.sync.UserDataSource;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ViewUtils;

import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class UnitOverviewFragment extends AnimatedFragment {
    private MSA app;
    private UserDataSource unitRepository;
    private UnitOverviewListener listener;
    private LinearListView unitOverviewList;
    private LinearListView archivedYearsList;
    private RadioGroup studyPeriodSelector;
    private UnitOverviewAdapter unitAdapter;
    private ArchivedYearAdapter yearsAdapter;
    private View archivedYearsHeading;
    /**
     * A value of 0 or null means unset, and onYearsLoaded then replaces it with the current
     * academic year.
     */
    private Integer targetYear;
    /**
     * Current academic year, set in onYearsLoaded and compared with targetYear to decide whether
     * archived years are shown.
     */
    private Integer currentYear;
    private String targetStudyPeriod;
    private List<Integer> years;
    /**
     * Study periods for the target year as pairs whose first element is the code; setStudyPeriods
     * writes this and loadUnitsForStudyPeriod reads it.
     */
    private List<Pair<String, String>> studyPeriods;
    /**
     * Sync status subscription; onDestroyView stops it together with loadSubscription.
     */
    private Subscription subscription;
    private Subscription loadSubscription;

    /**
     * With no arguments, getInt in onCreate returns 0, so the year is defaulted once the years
     * have loaded.
     */
    public static UnitOverviewFragment newInstance() {
        final UnitOverviewFragment fragment = new UnitOverviewFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static UnitOverviewFragment newInstanceForYear(Integer year) {
        final UnitOverviewFragment fragment = new UnitOverviewFragment();

        Bundle args = new Bundle();
        // The key must match the "TARGET_YEAR" read in onCreate(Bundle) and in saved state.
        args.putInt("TARGET_YEAR", year);
        fragment.setArguments(args);

        return fragment;
    }

    public UnitOverviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MSA) getActivity().getApplication();

        app.getTracker().setScreenName("UnitOverview");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        if (getArguments() != null) {
            // Bundle.getInt returns 0 and getString returns null for a missing key, so a bare
            // newInstance() leaves both targets unset.
            targetYear = getArguments().getInt("TARGET_YEAR");
            targetStudyPeriod = getArguments().getString("TARGET_SPC");
        }

        if (savedInstanceState != null) {
            // Saved state is read after the arguments, so restored values override them.
            targetYear = savedInstanceState.getInt("TARGET_YEAR");
            targetStudyPeriod = savedInstanceState.getString("TARGET_SPC");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.units_unit_overview_fragment, container, false);

        bindViews(view);

        loadYears();

        // Every status emission triggers a full reload through onRefreshRequested.
        subscription = SyncManager.observeStatus().subscribe(RefreshAction.create(this));

        return view;
    }

    void onRefreshRequested (Boolean isBusy) {
        // The isBusy value is ignored; any emission reloads the years and units.
        loadYears();
    }

    private void bindViews(View view) {
        unitOverviewList = (LinearListView) view.findViewById(R.id.unit_overview);
        unitOverviewList.setOnItemClickListener(UnitItemClickListener.create(this));

        archivedYearsHeading = view.findViewById(R.id.archived_years_heading);

        archivedYearsList = (LinearListView) view.findViewById(R.id.archived_years);
        archivedYearsList.setOnItemClickListener(ArchivedYearClickListener.create(this));

        studyPeriodSelector = (RadioGroup) view.findViewById(R.id.study_period_selector);
    }


    final void onUnitClicked(LinearListView parent, View view, int position, long id) {
        // The position indexes unitAdapter, which setUnitAdapter must already have created.
        final Unit unit = unitAdapter.getItem(position);
        listener.onUnitSelected(unit);
    }


    void onArchivedYearClicked(LinearListView parent, View view, int position, long id) {
        // The position indexes the archived list only, so the current calendar year can never be
        // picked here.
        final Integer year = yearsAdapter.getItem(position);
        listener.onYearSelected(year);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();

        subscription.unsubscribe();
        loadSubscription.unsubscribe();
    }

    private void loadYears() {
        unitRepository = app.getUserDataSource();

        // Step order matters: onYearsLoaded sets targetYear before loadUnitsForYear reads it, and
        // setStudyPeriods stores the periods before loadUnitsForStudyPeriod reads the field.
        loadSubscription = unitRepository
                .sortedYearsList()
                .doOnNext(YearsLoadedAction.create(this))
                .flatMap(LoadUnitsForYearFunc.create(this))
                .doOnNext(SetAvailableYearsAction.create(this))
                .flatMap(UnitsListMapper.create(this))
                .observeOn(Schedulers.newThread())
                .subscribe(UnitsListConsumer.create(this));
    }

    void onYearsLoaded(final List<Integer> years) {
        this.years = years;

        //filter year list to display archived years only
        List<Integer> archivedYears = new ArrayList<>(years);
        // currentYear is an Integer, so remove(Object) applies and removes that year by value, not
        // by index. Example: [2013, 2014, 2015] in 2015 becomes [2013, 2014], shown reversed as
        // [2014, 2013].
        Integer currentYear = DateTime.now().getYear();
        archivedYears.remove(currentYear);

        //reverse sort archived year list for display
        Collections.sort(archivedYears, Collections.<Integer>reverseOrder());


        // The adapter is posted to the UI thread ahead of UpdateArchivedVisibilityRunnable, so
        // yearsAdapter exists when visibility is checked.
        getActivity().runOnUiThread(SetYearsAdapterRunnable.create(this, archivedYears));

        //set target year defaults if not already set from savedInstanceState or argument
        this.currentYear = app.getCalendarRepository().currentAcademicYear();

        if (targetYear == 0 || targetYear == null) {
            // A year from the arguments or saved state is kept; only an unset year becomes the
            // current academic year.
            targetYear = this.currentYear;
        }
    }

    void setYearsAdapter(List archivedYears) {
        yearsAdapter = new ArchivedYearAdapter(getActivity(), archivedYears);
        archivedYearsList.setAdapter(yearsAdapter);
    }


    Observable loadUnitsForYear(List years) {
        // The year list is not used; the query depends only on targetYear, which onYearsLoaded has
        // just settled.
        return unitRepository.studyPeriodsForYear(targetYear);
    }


    void setStudyPeriods(List studyPeriods) {
        this.studyPeriods = studyPeriods;
    }


    /**
     * Reads this.studyPeriods rather than its parameter, so setStudyPeriods must have run first.
     */
    Observable loadUnitsForStudyPeriod(List studyPeriods) {
        //sets whether archived units should be shown according to whether the target year is the current or archived year
        getActivity().runOnUiThread(UpdateArchivedVisibilityRunnable.create(this));

        //set the target study period defaults if not already set
        if (targetStudyPeriod == null) {
            // Example: codes [S1, S2] with a user code of S3 give S1; a listed user code is kept,
            // and an empty list leaves the user's code.
            final List<String> spcs = (List<String>) Observable
                    .from(this.studyPeriods)
                    .map(PairFirstFunc.get())
                    .toList()
                    .toBlocking()
                    .first();

            targetStudyPeriod = app.getAccountManager().getCurrentUser().getStudyPeriodCode();
            if (spcs.size() >= 1 && !spcs.contains(targetStudyPeriod)) {
                targetStudyPeriod = spcs.get(0);
            }
        }

        // Refills the radio group with the current selection; a pick is routed to
        // onStudyPeriodSelected.
        ViewUtils.populateRadioGroup(getActivity(), studyPeriodSelector, this.studyPeriods, targetStudyPeriod, SelectStudyPeriodAction.create(this));

        showTitle(targetStudyPeriod);

        // The unit lookup for the chosen year and study period becomes the chain's next step.
        return unitRepository.findUnits(null, targetYear, targetStudyPeriod);
    }

    final void updateArchivedYearsVisibility() {
        //display archived units only if the target year is the current year (and archived year list is not empty)
        if (targetYear == null || currentYear == null
                || targetYear.intValue() != currentYear.intValue()
                || yearsAdapter.isEmpty()) {
            // Example: with target 2015, current 2015 and archived years [2014], the list shows;
            // browsing 2014 hides it.
            archivedYearsList.setVisibility(View.GONE);
            archivedYearsHeading.setVisibility(View.GONE);
        } else {
            archivedYearsList.setVisibility(View.VISIBLE);
            archivedYearsHeading.setVisibility(View.VISIBLE);
        }
    }


    static String getPairFirst(Pair pair) {
        return (String) pair.first;
    }


    void onStudyPeriodSelected(final String spc) {
        // Choosing a period queries only the units again; the years and study periods are not
        // reloaded.
        targetStudyPeriod = spc;
        showTitle(targetStudyPeriod);

        unitRepository.findUnits(null, targetYear, targetStudyPeriod).subscribe(UpdateUnitListAction.create(this));
    }


    void updateUnitList(final List units) {
        // Before setUnitAdapter has run there is no adapter, so a result is dropped.
        if (unitAdapter != null) {
            unitAdapter.clear();
            unitAdapter.addAll(units);
            unitAdapter.notifyDataSetChanged();
        }
    }


    void showUnits(final List<Unit> units) {
        // The adapter is created on the main thread because it is attached to a view.
        getActivity().runOnUiThread(SetUnitAdapterRunnable.create(this, units));
    }


    void setUnitAdapter(List units) {
        // Each call replaces the adapter, which onUnitClicked and updateUnitList then use.
        unitAdapter = new UnitOverviewAdapter(getActivity(), units);
        unitOverviewList.setAdapter(unitAdapter);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement UnitOverviewListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (UnitOverviewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /*
    * Shows the target year title in uppercase with a small scale spacing
    */
    private void showTitle(String studyPeriod){
        // Example: a targetYear of 2015 is formatted into title_activity_units and uppercased,
        // then letter-spaced at a 0.5 scale.
        final String title = String.format(getString(R.string.title_activity_units), targetYear).toUpperCase();
        final Spannable text = TextFormatUtils.applyScaleSpacing(title, 0.5f);

        getActivity().runOnUiThread(SpannableTextSetter.create(this, text));
    }

    void onTitleReady(Spannable title) {
        // Reached through SpannableTextSetter, so the listener must still be attached when the
        // title is ready.
        listener.setActionBarTitle(title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate(Bundle).
        outState.putInt("TARGET_YEAR", targetYear);
        // A null study period is saved as null and reads back as unset, so the default is chosen
        // again.
        outState.putString("TARGET_SPC", targetStudyPeriod);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold the activity; listener callbacks after this point
        // would fail.
        listener = null;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Checking isUnsubscribed first skips a subscription that onDestroyView() has already stopped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public interface UnitOverviewListener {
        void onUnitSelected(Unit unit);

        void onYearSelected(Integer year);

        void setActionBarTitle(CharSequence title);
    }

}
