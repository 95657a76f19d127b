/*
 * Shows one unit's outline: heading, faculty, area, study period and campus, collapsible
 * introduction, pass requirements and grade texts, credits, attendance mode, and a menu of further
 * sections. The unit and outline arrive as arguments from newInstance and are read in onCreate;
 * onCreateView then binds views and asks the presentation repository for the unit's presentations,
 * whose reply builds the menu through showMenu. loadOutline fills the views at once from an
 * outline already held, or requests it from the user data source and fills them later through
 * setOutline on the UI thread. The host activity must implement UnitOutlineListener.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.presentation.adapters.UnitDetailsMenuAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import com.linearlistview.LinearListView;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UnitOutlineFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 */
public class UnitOutlineFragment extends AnimatedFragment {

    // Scroll position, saved on pause and restored on resume.
    private int scrollPosition;

    /**
     * View references set by bindViews on every onCreateView and written by populateViews and the
     * toggle methods.
     */
    private ScrollView scrollView;
    private LinearListView menuView;
    /**
     * Null until the first showMenu; onMenuItemClicked reads items from it by position.
     */
    private UnitDetailsMenuAdapter menuAdapter;
    private TextView titleView;
    private TextView unitCodeView;
    private TextView facultyView;
    private TextView areaView;
    private View headingView;
    private TextView contextView;
    private TextView introductionView;
    private TextView passRequirementsView;
    private View passRequirementsContainer;
    private TextView creditsView;
    private TextView attendanceView;
    private TextView gradeView;
    private View gradeContainer;
    private TextView gradeHeadingView;
    private TextView markBigView;
    private TextView markSmallView;
    private View markContainer;
    private View markDivider;

    /**
     * Package-private so OutlineMenu can read the application object, unit, outline and listener
     * when its entries run.
     */
    MSA msa;
    Unit unit = null;
    UnitOutline unitOutline = null;
    /**
     * Set in onAttach and cleared in onDetach; populateViews and the menu actions call it without
     * a null check, so they expect the fragment to be attached.
     */
    UnitOutlineListener listener;

    public UnitOutlineFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param outline The unit outline to display.
     *
     * @return A new instance of fragment UnitOutlineFragment.
     */
    public static UnitOutlineFragment newInstance(final UnitOutline outline) {
        // Calls outline.getUnit, so the outline must be non-null; the unit is stored under its own
        // key so onCreate reads both.
        final UnitOutlineFragment fragment = new UnitOutlineFragment();

        final Bundle args = new Bundle();
        args.putParcelable("UNIT", outline.getUnit());
        args.putParcelable("UNIT_OUTLINE", outline);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before onCreateView, because bindViews uses msa; the fragment lifecycle runs
        // onCreate first.
        msa = (MSA)this.getActivity().getApplication();
        // Sends a screen view hit every time the fragment is created, recreation included.
        msa.getTracker().setScreenName("UnitOutline");
        msa.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        if (getArguments() != null) {
            unit = getArguments().getParcelable("UNIT");

            // Left null when absent, which makes loadOutline fetch the outline instead of showing
            // it.
            if (((UnitOutline)getArguments().getParcelable("UNIT_OUTLINE")) != null) {
                unitOutline = getArguments().getParcelable("UNIT_OUTLINE");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.units_unit_outline_fragment, container, false);

        bindViews(view);

        // onSaveInstanceState stores only the unit, so on recreation the outline still comes from
        // the arguments read in onCreate.
        if (savedInstanceState != null) {
            unit = savedInstanceState.getParcelable("UNIT");

            if (((UnitOutline)savedInstanceState.getParcelable("UNIT_OUTLINE")) != null) {
                unitOutline = savedInstanceState.getParcelable("UNIT_OUTLINE");
            }
        }

        // Runs after bindViews because populateViews writes into the bound views.
        loadOutline();

        return view;
    }

    /**
     * Binds and wires the views.
     *
     * @param fragmentView The view that indirectly contains the child views to be bound.
     */
    private void bindViews(final View fragmentView) {
        scrollView = (ScrollView)fragmentView.findViewById(R.id.outline_scrollview);
        menuView = (LinearListView)fragmentView.findViewById(R.id.unit_details_menu);
        titleView = (TextView)fragmentView.findViewById(R.id.title);
        unitCodeView = (TextView)fragmentView.findViewById(R.id.unit_code_version);
        facultyView = (TextView)fragmentView.findViewById(R.id.unit_faculty);
        areaView = (TextView)fragmentView.findViewById(R.id.unit_area);
        headingView = (View)fragmentView.findViewById(R.id.unit_heading);
        contextView = (TextView)fragmentView.findViewById(R.id.unit_context);
        introductionView = (TextView)fragmentView.findViewById(R.id.unit_introduction);
        passRequirementsView = (TextView)fragmentView.findViewById(R.id.unit_pass_requirements);
        passRequirementsContainer = fragmentView.findViewById(R.id.unit_pass_requirements_container);
        creditsView = (TextView)fragmentView.findViewById(R.id.unit_credits);
        attendanceView = (TextView)fragmentView.findViewById(R.id.unit_attendance);
        gradeView = (TextView)fragmentView.findViewById(R.id.unit_grade);
        gradeContainer = fragmentView.findViewById(R.id.unit_grade_container);
        gradeHeadingView = (TextView)fragmentView.findViewById(R.id.unit_grade_heading);
        markBigView = (TextView)fragmentView.findViewById(R.id.unit_mark_big);
        markSmallView = (TextView)fragmentView.findViewById(R.id.unit_mark_small);
        markContainer = fragmentView.findViewById(R.id.unit_mark_container);
        markDivider = fragmentView.findViewById(R.id.unit_mark_divider);

        // Each listener is a small class in this package that calls back into a package-private
        // method here.
        menuView.setOnItemClickListener(LinearMenuClickListener.create(this));
        introductionView.setOnClickListener(IntroductionToggleClickListener.create(this));
        passRequirementsView.setOnClickListener(PassRequirementsToggleClickListener.create(this));
        gradeView.setOnClickListener(GradeToggleClickListener.create(this));

        // bindViews runs before the saved unit is restored in onCreateView, so this request uses
        // the unit read from the arguments in onCreate. Until the reply arrives the menu view has
        // no adapter.
        msa.getPresentationRepository().getPresentationsForUnit(unit).subscribe(MenuLoadedAction.create(this));
    }

    void onMenuItemClicked(LinearListView parent, View view, int position, long id) {
        // runOnUiThread runs the item's action at once when called on the UI thread, which is
        // where click callbacks arrive.
        getActivity().runOnUiThread(menuAdapter.getItem(position).getAction());
    }

    /**
     * Event handler that toggles the collapse of the introduction.
     *
     * @param view The view.
     */
    void toggleIntroduction(final View view) {
        // A non-null ellipsize marks the collapsed state: collapsing limits the text to 3 lines
        // ending in an ellipsis, expanding lifts both limits. If the view starts with no
        // ellipsize, the first click collapses it.
        if (introductionView.getEllipsize() != null) {
            introductionView.setMaxLines(Integer.MAX_VALUE);
            introductionView.setEllipsize(null);
        }
        else {
            introductionView.setMaxLines(3);
            introductionView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Event handler that toggles the collapse of the pass requirements.
     *
     * @param view The view.
     */
    void togglePassRequirements(final View view) {
        // Same collapse rule as toggleIntroduction, applied to the pass requirements text.
        if (passRequirementsView.getEllipsize() != null) {
            passRequirementsView.setMaxLines(Integer.MAX_VALUE);
            passRequirementsView.setEllipsize(null);
        }
        else {
            passRequirementsView.setMaxLines(3);
            passRequirementsView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Event handler that toggles the collapse of the grade description.
     *
     * @param view The view.
     */
    void toggleGrade(final View view) {
        // Same collapse rule as toggleIntroduction, applied to the grade description.
        if (gradeView.getEllipsize() != null) {
            gradeView.setMaxLines(Integer.MAX_VALUE);
            gradeView.setEllipsize(null);
        }
        else {
            gradeView.setMaxLines(3);
            gradeView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Displays the menu for content pages related to the unit outline.
     */
    void showMenu(final List<Presentation> lectures) {
        // Null and empty both drop the lectures entry: an empty list gives five menu items, a list
        // of one presentation gives six.
        final boolean hasLectures = (lectures != null && !lectures.isEmpty());
        final OutlineMenu menuList = new OutlineMenu(this, hasLectures);

        // A new adapter replaces any earlier one, so a repeated reply rebuilds the whole menu.
        menuAdapter = new UnitDetailsMenuAdapter(getActivity(), menuList);
        menuView.setAdapter(menuAdapter);
    }

    /**
     * Loads the unit outline.
     *
     */
    private void loadOutline() {
        // With no unit nothing loads and the views keep their layout defaults.
        if (unit != null) {
            if (unitOutline != null) {
                populateViews();
            }
            else {
                // Fetched by availability id and attendance mode code; the reply goes through
                // OutlineLoadedAction to setOutline.
                msa.getUserDataSource().findOutline(unit.getAvailabilityId(), unit.getAttendanceModeCode()).
                    subscribe(OutlineLoadedAction.create(this));
            }
        }
    }

    /**
     * Sets the unit outline and displays it.
     *
     * @param outline The unit outline.
     */
    void setOutline(final UnitOutline outline) {
        // A null reply leaves the fields unchanged and nothing is shown.
        if (outline != null) {
            unitOutline = outline;
            // Posted because the reply need not arrive on the UI thread; getActivity must still
            // return an activity at this point.
            getActivity().runOnUiThread(OutlineDisplayRunnable.create(this));
        }
    }

    /**
     * Populates the views with the outline content.
     */
    public void populateViews() {
        // An early call, before both unit and outline are set, returns without changing any view.
        if (unit != null && unitOutline != null) {
            // For unit code XYZ100 at version 2 this gives "XYZ100 (v.2)", used both as the
            // activity title and the code line.
            final String heading = String.format("%1$s (v.%2$s)", unit.getUnitCode(), unit.getVersion());

            listener.setTitle(heading);

            headingView.setBackgroundColor(unit.getColor(getActivity()));
            unitCodeView.setText(heading);
            titleView.setText(unit.getFullTitle());
            facultyView.setText(unit.getFaculty());
            areaView.setText(unit.getArea());
            // Study period and campus joined by " - ", for example "Semester 1 - City".
            contextView.setText(String.format("%1$s - %2$s", unit.getStudyPeriod(), unitOutline.getCampus()));
            introductionView.setText(TextFormatUtils.htmlToTrimmedText(unitOutline.getIntroduction()));
            passRequirementsView.setText(TextFormatUtils.htmlToTrimmedText(unitOutline.getPassRequirements()));
            creditsView.setText(String.format(getString(R.string.unit_credits), TextFormatUtils.formatNumber(unitOutline.getCreditValue().floatValue())));
            attendanceView.setText(String.format(getString(R.string.unit_attendance_mode), unitOutline.getAttendanceMode()));

            // The container hides when pass requirements are null or hold only markup with no
            // plain text; the text view itself was filled above either way.
            if (unitOutline.getPassRequirements() != null && TextFormatUtils.htmlToPlainText(unitOutline.getPassRequirements()).length() != 0) {
                passRequirementsContainer.setVisibility(View.VISIBLE);
            }
            else {
                passRequirementsContainer.setVisibility(View.GONE);
            }

            // Hides the grade section when the unit has no grade or the outline's own unit has a
            // blank one; the lookup below uses unit.getGrade.
            if (unit.getGrade() == null || unitOutline.getUnit().getGrade().trim().length() == 0) {
                gradeContainer.setVisibility(View.GONE);
            }
            else {
                gradeContainer.setVisibility(View.VISIBLE);

                // Each entry is "code|name|description".
                final String[] grades = getResources().getStringArray(R.array.grades);
                // Stay empty when no entry matches, so the heading then shows only the grade code
                // in brackets after an empty name.
                String gradeName = "";
                String gradeDescription = "";
                String[] fields = null;

                for (int i = 0; i < grades.length; i++) {
                    // The pipe is escaped because split takes a regular expression; each entry
                    // needs at least three fields, since fields[2] is read on a match.
                    fields = grades[i].split("\\|");

                    // The first entry whose code equals the grade exactly, case included, is used.
                    if (fields[0].equals(unit.getGrade())) {
                        gradeName = fields[1];
                        gradeDescription = fields[2];
                        break;
                    }
                }

                gradeHeadingView.setText(String.format("%1$s (%2$s)", gradeName, unit.getGrade()));
                gradeView.setText(TextFormatUtils.htmlToTrimmedText(gradeDescription));

                // Shows the mark twice: a mark of 75 gives "75" in the large view and "75/100" in
                // the small one.
                markBigView.setText(unit.getMark().toString());
                markSmallView.setText(String.format("%1$s/100", unit.getMark()));

                // Pass/Fail results hide the mark and its divider; nothing here shows them again,
                // so other result types rely on the layout's own visibility.
                if (unit.getResultType().equals("Pass/Fail")) {
                    markContainer.setVisibility(View.GONE);
                    markDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement UnitOutlineListener fails with
            // ClassCastException.
            listener = (UnitOutlineListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, so populateViews or a menu action running then would
        // have no activity to call.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the unit is saved here; the outline is not written to the saved state.
        outState.putParcelable("UNIT", unit);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept per instance, so a view built again from the back stack returns to its offset.
        scrollPosition = scrollView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the offset this instance's onPause stored, or the top.
        scrollView.setScrollY(scrollPosition);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface UnitOutlineListener {

        /**
         * OutlineMenu uses this for the syllabus and learning activities, passing a localized
         * heading and HTML from the outline.
         */
        void openSection(String heading, String html);

        void openLectures(Unit unit);

        void openAssessments(Unit unit, UnitOutline outline);

        /**
         * populateViews passes the "code (v.version)" heading here.
         */
        void setTitle(CharSequence title);
    }

}
