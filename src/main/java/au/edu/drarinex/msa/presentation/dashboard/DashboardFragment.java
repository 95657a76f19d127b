/*
 * Drives the dashboard screen, which shows today's date, an academic week label, a random wellness
 * message, an agenda of at most three cards and a reorderable grid of navigation tiles. onCreate
 * gets app services. onCreateView binds the views and builds the tiles in the order saved in
 * preferences. onResume requests a sync, watches the sync status and calls refreshData.
 * refreshData runs Rx queries against the calendar repository whose callbacks store the week
 * number, the academic entry and the card fields, and refreshAgenda turns those card fields into
 * the agenda list. onPause releases the three subscriptions.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.activities.PlannerActivity;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;
import au.edu.drarinex.msa.presentation.adapters.AgendaAdapter;
import au.edu.drarinex.msa.presentation.adapters.DashboardTileAdapter;
import au.edu.drarinex.msa.presentation.components.WrappingGridView;
import au.edu.drarinex.msa.presentation.callbacks.AssessmentsFragment;
import au.edu.drarinex.msa.presentation.callbacks.CalendarChangeDialog;
import au.edu.drarinex.msa.presentation.callbacks.FeedbackDialog;
import au.edu.drarinex.msa.presentation.callbacks.StudyCalendarDetailsDialog;
import au.edu.drarinex.msa.presentation.viewmodels.ActionItem;
import au.edu.drarinex.msa.presentation.viewmodels.DrawerGroup;
import au.edu.drarinex.msa.presentation.viewmodels.IdLabel;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;

public class DashboardFragment extends Fragment {

  /**
   * Shared across instances and used only to pick a wellness message index in refreshData.
   */
  private static final Random random = new Random();

  /**
   * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not attached
   * to an activity.
   */
  private DashboardListener listener;

  private MSA app;
  private CalendarRepository calendarRepository;
  private SharedPreferences preferences;
  /**
   * Assigned in onResume and refreshData and released in onPause; each stays null until first
   * assigned, which is why onPause checks for null.
   */
  private Subscription calendarSubscription;
  private Subscription academicSubscription;
  private Subscription studySubscription;

  //region UI Elements
  private View drawerToggleButton;
  private TextView dateText;
  private TextView weekText;
  private TextView headsUpText;
  private LinearListView agendaList;
  private AgendaAdapter agendaAdapter;
  private WrappingGridView tileGrid;
  //endregion

  public static DashboardFragment newInstance() {
    // An empty arguments Bundle is attached, so the fragment never starts with null arguments.
    DashboardFragment fragment = new DashboardFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Get app service references
    app = (MSA) getActivity().getApplication();
    // Records a screen view with the analytics tracker each time the fragment is created.
    app.getTracker().setScreenName("Dashboard");
    app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    calendarRepository = app.getCalendarRepository();
    // These default preferences hold the tile order that onCreateView reads and saveTileOrder
    // writes.
    preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dashboard_fragment, container, false);

    drawerToggleButton = view.findViewById(R.id.drawer_toggle_button);
    // Clicks go to notifyDrawerToggle, which reports to the hosting activity through
    // DashboardListener.
    drawerToggleButton.setOnClickListener(DrawerToggleClickListener.of(this));

    // Bind views
    dateText = (TextView) view.findViewById(R.id.dashboard_date);
    weekText = (TextView) view.findViewById(R.id.dashboard_week);
    headsUpText = (TextView) view.findViewById(R.id.heads_up);

    // Bind agenda list
    agendaItems = new ArrayList<ActionItem>();
    agendaList = (LinearListView) view.findViewById(R.id.agenda_list);
    agendaAdapter = new AgendaAdapter(getActivity(), R.layout.drawer_list_item, agendaItems);
    agendaList.setAdapter(agendaAdapter);
    agendaList.setOnItemClickListener(LinearListItemClickListener.of(this));

    // Bind tile grid
    tileMap = new HashMap<String, DrawerGroup>() {
      {
        put(getString(R.string.navigation_item_planner), new DrawerGroup(getString(R.string.navigation_item_planner), iconPlanner, PlannerActivity.class));
        put(getString(R.string.navigation_item_units), new DrawerGroup(getString(R.string.navigation_item_units), iconUnits, UnitsActivity.class));
        put(getString(R.string.navigation_item_contacts), new DrawerGroup(getString(R.string.navigation_item_contacts), iconContacts, ContactsActivity.class));
        put(getString(R.string.navigation_item_feedback), new DrawerGroup(getString(R.string.navigation_item_feedback), iconFeedback, new Runnable() {
          @Override
          public void run() {
            showFeedbackDialog();
          }
        }));
      }

      // Shows the feedback dialog without a title in the app's dialog theme, through the
      // activity's framework fragment manager rather than the support one.
      void showFeedbackDialog() {
        FeedbackDialog dialog = FeedbackDialog.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getDialogThemeStyle(getActivity()));
        dialog.show(getActivity().getFragmentManager(), null);
      }
    };
    tiles = new ArrayList<DrawerGroup>();
    // With nothing saved, the default order is the four titles joined by a pipe, e.g. "A|B|C|D"
    // for titles A to D in planner, units, contacts, feedback order.
    String cachedOrder = preferences.getString(getString(R.string.dashboard_tile_order), TextFormatUtils.joinWith(com.orm.util.Collection.list(new String[]{
        getString(R.string.navigation_item_planner),
        getString(R.string.navigation_item_units),
        getString(R.string.navigation_item_contacts),
        getString(R.string.navigation_item_feedback)}),
        "|"));

    // The pipe is escaped because split takes a regex. A saved title with no tile in tileMap is
    // skipped, and a tile whose title is absent from the saved order is not shown.
    for (String cachedTile : cachedOrder.split("\\|")) {
      DrawerGroup mapped = tileMap.get(cachedTile);
      if (mapped != null) {
        tiles.add(mapped);
      }
    }

    tileGrid = (WrappingGridView) view.findViewById(R.id.tile_grid);
    // Wobble is turned off for edit mode, which onTileLongClicked starts and saveTileOrder stops.
    tileGrid.setWobbleInEditMode(false);
    tileAdapter = new DashboardTileAdapter(view.getContext(), tiles);
    tileGrid.setAdapter(tileAdapter);
    tileGrid.setOnItemClickListener(ItemClickListener.of(this));
    tileGrid.setOnItemLongClickListener(ItemLongClickListener.of(this));
    tileGrid.setOnDropListener(ResumeCallback.of(this));

    return view;
  }

  //region Drawer toggle

  void notifyDrawerToggle(View view) {
    // Does nothing before onAttach or after onDetach, when the listener is null; the clicked view
    // is not passed on.
    if (listener != null) {
      listener.onContentChanged();
    }
  }

  //endregion

  //region User interaction

  private HashMap<String, DrawerGroup> tileMap;

  void onAgendaItemClicked(LinearListView adapterView, View view, int i, long l) {
    // The position indexes agendaItems directly, matching the order refreshAgenda filled it in;
    // the card's action is posted to the UI thread.
    getActivity().runOnUiThread(agendaItems.get(i).getAction());
  }

  final void onTileClicked(AdapterView<?> adapterView, View view, int i, long l) {
    // The tile is read from the adapter, so the position follows any order the user set by
    // dragging.
    DrawerGroup item = (DrawerGroup) tileGrid.getAdapter().getItem(i);
    Class targetActivity = item.getTargetClass();
    Runnable runnable = item.getAction();

    // An activity target takes precedence over a Runnable, and a tile with neither does nothing.
    if (targetActivity != null) {
      startActivity(new Intent(getActivity(), targetActivity));
    } else if (runnable != null) {
      getActivity().runOnUiThread(runnable);
    }
  }

  boolean onTileLongClicked(AdapterView<?> adapterView, View view, int i, long l) {
    // Returning true marks the long click as consumed, so a regular click is not delivered as
    // well; edit mode starts from the pressed position.
    tileGrid.startEditMode(i);
    return true;
  }

  /**
   * Ends edit mode and saves the adapter's current tile order as titles joined by pipes, the
   * format onCreateView parses. apply writes the preference in the background without blocking the
   * UI thread.
   */
  final void saveTileOrder() {
    //Stop edit mode
    tileGrid.stopEditMode();

    // Write tile order to preferences
    preferences.edit()
        .putString(getString(R.string.dashboard_tile_order),
            TextFormatUtils.joinMapped(tileAdapter.getItems(), TileTitleFunc.get(), "|"))
        .apply();
  }

  // Tiles are stored in preferences by their title
  static Object getTileTitle(Object tile) {
    // The cast assumes every tile passed in is a DrawerGroup, and the title returned is the same
    // string used as its tileMap key.
    return ((DrawerGroup) tile).getTitle();
  }

  //endregion

  //region Event loading

  private List<DrawerGroup> tiles;
  private DashboardTileAdapter tileAdapter;

  /**
   * weekNumber and academicEntry are written by the academic query callbacks in refreshData and
   * read together by updateWeekLabel; either may be null.
   */
  private Integer weekNumber;
  private AcademicCalendarEntry academicEntry;
  private String[] wellnessMessages;

  @Override
  public void onResume() {
    super.onResume();
    // A sync is requested on every resume. The status stream subscribed below triggers a refresh
    // each time it emits, while the direct refreshData call fills the screen without waiting for
    // the sync to report.
    SyncManager.requestSync();

    // Subscribe to calendar sync updates
    calendarSubscription = SyncManager.observeStatus()
        .subscribe(BooleanConsumer.of(this));

    refreshData();

    User user = app.getAccountManager().getCurrentUser();
    // A pending recommendation is any non-null value other than PENDING_CHECK. The dialog is shown
    // once, after which the field is cleared and the user saved, so later resumes skip it.
    if (user.getRecommendedStudyPeriodGroup() != null && !user.getRecommendedStudyPeriodGroup().equals("PENDING_CHECK")) {
      CalendarChangeDialog dialog = CalendarChangeDialog.newInstance();
      dialog.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getDialogThemeStyle(getActivity()));
      dialog.show(getActivity().getFragmentManager(), null);
      user.setRecommendedStudyPeriodGroup(null);
      user.save();
    }
  }

  void refreshOnUi(Boolean aBoolean) {
    // Sync status can arrive after the fragment has left its activity, and the null check drops
    // the refresh in that case. Otherwise the refresh is posted to the UI thread because views may
    // only be touched there; the status value itself is ignored.
    if (getActivity() != null) {
      getActivity().runOnUiThread(RefreshDataTask.of(this));
    }
  }

  final void refreshData() {
    // With no stored user nothing is loaded and the previous screen contents stay.
    if (!app.getAccountManager().hasStoredUser()) {
      return;
    }

    User user = app.getAccountManager().getCurrentUser();
    List<IdLabel> plannerTileLabels = tileMap.get(getString(R.string.navigation_item_planner)).getItems();
    // Cleared first because setAlertCard adds an alert label here on each refresh that finds a
    // changed entry; without this the labels would pile up across refreshes.
    plannerTileLabels.clear();

    //Date
    org.joda.time.DateTime calendarDate = org.joda.time.DateTime.now();
    org.joda.time.format.DateTimeFormatter dateFormatter = new org.joda.time.format.DateTimeFormatterBuilder()
        .appendDayOfWeekText()
        .appendLiteral(' ')
        .appendDayOfMonth(1)
        .appendLiteral(CalendarFormats.ordinalSuffix(calendarDate.getDayOfMonth()))
        .appendLiteral(' ')
        .appendMonthOfYearText()
        .toFormatter();
    dateText.setText(dateFormatter.print(calendarDate));

    //Week number and study period
    academicSubscription = Observable.merge(
        calendarRepository.findWeekNumber(org.joda.time.DateTime.now())
            .doOnNext(IntegerConsumer.of(this))
            .map(IntegerMapper.get()),
        calendarRepository.findAcademicEntriesForDay(org.joda.time.DateTime.now())
            .flatMap(ListFlattenerE.get())
            .filter(IsTeachingPeriodFilter.get())
            .firstOrDefault(null)
            .doOnNext(AcademicEntrySetter.of(this))
            .map(AcceptAllFilter.get())
    ).all(BooleanResultConverter.get())
        .subscribe(ApplyBooleanAction.of(this));

    //Message
    wellnessMessages = getResources().getStringArray(R.array.wellness_messages);
    headsUpText.setText(String.format(
        wellnessMessages[random.nextInt(wellnessMessages.length)],
        user.getFirstGivenName()));

    //region Cards

    Observable<Boolean> clockQuery = calendarRepository.findStudyEntriesWithinHours(48)
        .flatMap(ListToObservable.get())
        .filter(StudyEntryProjection.get())
        .firstOrDefault(null)
        .doOnNext(StudyEntryPresenterAction.of(this))
        .map(StudyEntryConverter.get())
        .onErrorReturn(ThrowableHandler.get());

    Observable<Boolean> alertQueryOptimised = calendarRepository.findStudyEntriesWithinHours(48)
        .flatMap(ListFlattener.get())
        .filter(HasChangedSelector.get())
        .firstOrDefault(null)
        .doOnNext(StudyEntryConsumer.of(this))
        .map(StudyEntryMapper.get())
        .onErrorReturn(ThrowableLogger.get());

    // toList emits a single list even when no entry passes, so this doOnNext step receives an
    // empty list rather than nothing.
    Observable<Boolean> assessmentQuery = calendarRepository.findStudyEntriesWithinHours(336)
        .flatMap(ListFlattenerB.get())
        .filter(DueDateFilter.get())
        .toList()
        .doOnNext(ListConsumer.of(this))
        .map(ListMapper.get())
        .onErrorReturn(ThrowableNotifier.get());

    Observable<Boolean> infoQuery = calendarRepository.findStudyEntriesWithinHours(48)
        .flatMap(ListFlattenerC.get())
        .filter(UserEventFilter.get())
        .firstOrDefault(null)
        .doOnNext(StudyEntryRefresher.of(this))
        .map(StudyEntryStatusMapper.get())
        .onErrorReturn(ThrowableReporter.get());

    Observable<Boolean> alertQuery = calendarRepository.findAcademicEntriesWithinHours(48)
        .flatMap(ListFlattenerD.get())
        .filter(AlertLevelFilter.get())
        .firstOrDefault(null)
        .doOnNext(AcademicEntryConsumer.of(this))
        .map(AcademicEntryLookup.get())
        .onErrorReturn(ThrowableNotifierB.get());

    // merge followed by toList emits once, after all five queries complete. The subscriber is
    // therefore called a single time per refresh, after every query's doOnNext step has run.
    studySubscription = Observable.merge(
        clockQuery, assessmentQuery, infoQuery, alertQueryOptimised, alertQuery
    ).toList().subscribe(AgendaListConsumer.of(this));

    //endregion
  }

  //endregion

  //region Current week number

  void setWeekNumber(Integer value) {
    weekNumber = value;
  }

  static Boolean acceptWeek(Integer value) {
    return true;
  }

  //endregion

  //region Academic Calendar Entry

  static Boolean isTeachingPeriod(AcademicCalendarEntry entry) {
    // Matches the date type code against six fixed codes; equals is called on the code itself, so
    // the code must be non-null.
    String dateTypeCode = entry.getDateTypeCode();
    return dateTypeCode.equals("SWK") || dateTypeCode.equals("TFW") || dateTypeCode.equals("OW")
        || dateTypeCode.equals("EXP") || dateTypeCode.equals("TW") || dateTypeCode.equals("SBRK");
  }

  void setAcademicEntry(AcademicCalendarEntry value) {
    academicEntry = value;
  }

  /**
   * Always true, null included; it maps the academic branch's result to true.
   */
  static Boolean acceptAcademic(AcademicCalendarEntry value) {
    return true;
  }

  void onAcademicFlagChanged(Boolean aBoolean) {
    // The flag from all() is not consulted; the reload is simply posted to the UI thread.
    getActivity().runOnUiThread(ReloadTask.of(this));
  }

  final void updateWeekLabel() {
    // There are four cases, depending on which of weekNumber and academicEntry are set. Week 5
    // with an entry whose date type is Break gives "WK 5. Break", week 5 alone gives "WK 5", the
    // entry alone gives its date type, and neither gives the fixed fallback. The result is
    // upper-cased and spaced with a 0.5 scale, so the first case shows as WK 5. BREAK.
    String prettyLabel =
        academicEntry != null && weekNumber != null ? String.format("WK %1$s. %2$s", weekNumber, academicEntry.getDateType()) :
            weekNumber != null     ? String.format("WK %1$s",  weekNumber) :
                academicEntry != null ? String.format("%1$s",  academicEntry.getDateType()) :
                    "Not in study period";
    weekText.setText(TextFormatUtils.applyScaleSpacing(prettyLabel.toUpperCase(), 0.5f));
  }

  //endregion

  //region Study Calendar Clock Event

  static Boolean isRegularStudyEntry(StudyCalendarEntry it) {
    // Keeps entries that are neither due dates (code DD) nor user-created. Together with
    // isUserEvent and isDueDate this splits entries into three disjoint groups. The constant-first
    // equals accepts a null activity code.
    return !"DD".equals(it.getActivityTypeCode()) &&
        !it.getIsUserCreated();
  }

  final void setClockCard(StudyCalendarEntry value) {
    // A null entry clears the card, so refreshAgenda leaves it out.
    if (value == null) {
      clockCard = null;
    } else {
      clockCard = new ActionItem(iconClock,
          value.getSubject(), value.getFriendlyTime(getActivity()),
          StudyEntryQueryTask.of(this, value));
    }
  }

  final void showEntryDialog(StudyCalendarEntry entry) {
    StudyCalendarDetailsDialog dialog = StudyCalendarDetailsDialog.newInstance(entry);
    dialog.setOnDismissListener(EntryDismissListener.of(this));
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getActivity()));
    dialog.show(getActivity().getSupportFragmentManager(), null);
  }

  /**
   * Re-runs the whole refresh, including every query, once the details dialog closes, so the
   * dashboard reloads from the repository.
   */
  void onEntryDialogDismissed(DialogInterface dialogInterface) {
    refreshData();
  }

  static Boolean acceptStudy(StudyCalendarEntry entry) {
    return true;
  }

  /**
   * Always false, whatever the throwable.
   */
  static Boolean rejectStudyError(Throwable throwable) {
    return false;
  }

  private ActionItem clockCard;

  //endregion

  //region Alert Calendar Event

  private static final String iconAlert = "vectors/alert-1-outline-60px.svg";
  private static final String iconClock = "vectors/agenda_clock.svg";
  private static final String iconUser = "vectors/agenda_user.svg";
  private static final String iconInfo = "vectors/agenda_info.svg";
  private static final String iconUnits = "vectors/book-2-outline-60px.svg";
  private static final String iconPlanner = "vectors/planner-outline-60px.svg";
  private static final String iconFeedback = "vectors/bubble-comment-2-outline-60px.svg";
  private static final String iconContacts = "vectors/id-7-outline-60px.svg";

  final void setAlertCard(StudyCalendarEntry value) {
    if (value == null) {
      alertCard = null;
    } else {
      // A user-created entry is described with the generic event string, any other entry by its
      // activity type.
      String whatChanged = value.getIsUserCreated() ? getString(R.string.event) : value.getActivityType();
      // The generic wording is the default, and it stays when both location and time changed or
      // when neither flag is set.
      String message = String.format(getString(R.string.event_changed), whatChanged);

      // The message names the new value only when exactly one of location and time changed. A
      // moved location fills event_moved_to with the description and the building display, and a
      // moved time fills it with the friendly time instead.
      if (value.getLocationHasChanged() && !value.getTimeHasChanged()) {
        message = String.format(getString(R.string.event_moved_to),
            whatChanged,
            value.getLocation().getBuildingLocationDisplay());
      } else if (value.getTimeHasChanged() && !value.getLocationHasChanged()) {
        message = String.format(getString(R.string.event_moved_to),
            whatChanged,
            value.getFriendlyTime(getActivity()));
      }

      String subject = value.getSubject();
      alertCard =
          new ActionItem("vectors/agenda_alert.svg", message, subject, StudyEntryNotifyTask.of(this, value));
      // A pink alert label marks the planner tile. refreshData clears these labels before each
      // run, and refreshAgenda notifies the tile adapter so the tile is redrawn.
      tileMap.get(getString(R.string.navigation_item_planner)).getItems()
          .add(new IdLabel(getResources().getColor(R.color.pink_600), iconAlert));
    }
  }

  final void showAlertDialog(StudyCalendarEntry entry) {
    StudyCalendarDetailsDialog dialog = StudyCalendarDetailsDialog.newInstance(entry);
    dialog.setOnDismissListener(AlertDismissListener.of(this));
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getActivity()));
    dialog.show(getActivity().getSupportFragmentManager(), null);
  }

  void onAlertDialogDismissed(DialogInterface dialogInterface) {
    refreshData();
  }

  static Boolean acceptAlert(StudyCalendarEntry entry) {
    return true;
  }

  static Boolean rejectAlertError(Throwable throwable) {
    return false;
  }

  private ActionItem alertCard;

  //endregion

  //region Assessments

  static Boolean isDueDate(StudyCalendarEntry value) {
    // The constant-first equals returns false for a null code rather than throwing.
    return "DD".equals(value.getActivityTypeCode());
  }

  final void setAssessmentsCard(List<StudyCalendarEntry> value) {
    // An empty list, which toList emits when nothing passes the due-date filter, clears the card.
    if (value.size() == 0) {
      assessmentsCard = null;
    } else {
      // The title is the plural template chosen by the count and given the count as its argument.
      // The subtitle joins the subjects with commas, e.g. two entries give the two-item plural and
      // "S1, S2".
      assessmentsCard = new ActionItem("vectors/agenda_alert.svg",
          getResources().getQuantityString(R.plurals.upcoming_assessments_template, value.size(), value.size()),
          TextFormatUtils.joinMapped(value, SubjectSelector.get(), ", "),
          ListTask.of(this, value));
    }
  }

  void showAssessmentsDialog(List<StudyCalendarEntry> assessments) {
    DialogFragment dialog = AssessmentsFragment.newInstance(assessments);
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getActivity()));
    dialog.show(getActivity().getSupportFragmentManager(), null);
  }

  static Boolean acceptAssessments(List<StudyCalendarEntry> value) {
    return true;
  }

  static Boolean rejectAssessmentError(Throwable throwable) {
    return false;
  }

  private ActionItem assessmentsCard;

  //endregion

  //region User Event

  static Boolean isUserEvent(StudyCalendarEntry it) {
    // Complement of isRegularStudyEntry among entries that are not due dates.
    return !"DD".equals(it.getActivityTypeCode()) &&
        it.getIsUserCreated();
  }

  void setUserCard(StudyCalendarEntry value) {
    if (value == null) {
      userCard = null;
    } else {
      userCard = new ActionItem(iconUser,
          value.getSubject(), value.getFriendlyTime(getActivity()),
          StudyEntryTask.of(this, value));
    }
  }

  void showUserDialog(StudyCalendarEntry entry) {
    StudyCalendarDetailsDialog dialog = StudyCalendarDetailsDialog.newInstance(entry);
    dialog.setOnDismissListener(DismissListener.of(this));
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getActivity()));
    dialog.show(getActivity().getSupportFragmentManager(), null);
  }

  void onUserDialogDismissed(DialogInterface dialogInterface) {
    refreshData();
  }

  static Boolean acceptUser(StudyCalendarEntry entry) {
    return true;
  }

  static Boolean rejectUserError(Throwable throwable) {
    return false;
  }

  private ActionItem userCard;

  //endregion

  //region Academic Calendar Alert

  static Boolean isAlertLevel(AcademicCalendarEntry it) {
    // Only a level exactly equal to "Alert" (case-sensitive) qualifies; a null level is rejected
    // without throwing.
    return "Alert".equals(it.getLevel());
  }

  void setInfoCard(AcademicCalendarEntry value) {
    if (value == null) {
      infoCard = null;
    } else {
      // The subtitle is the entry's start formatted in Joda's long date style for the default
      // locale.
      infoCard = new ActionItem(iconInfo,
          value.getDateType(),
          new org.joda.time.DateTime(value.getDateTimeStart()).toString(org.joda.time.format.DateTimeFormat.longDate()),
          AcademicEntryTask.of(this, value));
    }
  }

  void openPlannerForDate(AcademicCalendarEntry entry) {
    Intent plannerIntent = new Intent(getActivity(), PlannerActivity.class);
    // The start is passed as epoch milliseconds under the INIT_DATE extra.
    plannerIntent.putExtra("INIT_DATE", entry.getDateTimeStart().getTime());
    startActivity(plannerIntent);
  }

  static Boolean acceptInfo(AcademicCalendarEntry value) {
    return true;
  }

  static Boolean rejectInfoError(Throwable throwable) {
    return false;
  }

  private ActionItem infoCard;

  //endregion

  //region Agenda setup

  void refreshAgendaOnUi(List<ActionItem> actionItems) {
    // The emitted list is not used, because the card fields already hold the results; only the
    // refresh task is posted to the UI thread.
    getActivity().runOnUiThread(PresenterRefreshTask.of(this));
  }

  /**
   * Rebuilds agendaItems from the card fields and then notifies both adapters. The tile adapter is
   * included because setAlertCard may have added a label to the planner tile.
   */
  final void refreshAgenda() {
    //Clear old entries
    agendaItems.clear();

    //Add cards in priority order
    if (assessmentsCard != null) {  //Upcoming assessments
      agendaItems.add(assessmentsCard);
    }
    if (alertCard != null) {        //Change to class
      agendaItems.add(alertCard);
    }
    if (clockCard != null) {        //Upcoming classes
      agendaItems.add(clockCard);
    }
    // infoCard and userCard are added only while fewer than three cards are present, so the agenda
    // never exceeds three. For example, with assessments, clock, info and user cards all set, the
    // agenda shows assessments, clock and info, and drops user.
    if (infoCard != null && agendaItems.size() < 3) {       //Academic calendar alert
      agendaItems.add(infoCard);
    }
    if (userCard != null && agendaItems.size() < 3) {   //User event
      agendaItems.add(userCard);
    }

    //Apply changes
    agendaAdapter.notifyDataSetChanged();

    //Notify changes to tiles
    tileAdapter.notifyDataSetChanged();
  }

  /**
   * Created in onCreateView and handed to agendaAdapter; only refreshAgenda changes its contents.
   */
  private List<ActionItem> agendaItems;

  //endregion

  //region Lifecycle

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement DashboardListener; any other activity fails here with a
      // ClassCastException carrying the activity's description.
      listener = (DashboardListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }


  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so that notifyDrawerToggle stops calling into a detached activity.
    listener = null;
  }

  @Override
  public void onPause() {
    // All three subscriptions are released on pause so that sync status and query results stop
    // reaching the fragment, and onResume subscribes again. The null checks cover a pause before
    // refreshData has assigned them, e.g. when no user is stored.
    super.onPause();

    //Unsubscribe from calendar sync updates
    if (calendarSubscription != null && !calendarSubscription.isUnsubscribed()) {
      calendarSubscription.unsubscribe();
    }

    if (academicSubscription != null && !academicSubscription.isUnsubscribed()) {
      academicSubscription.unsubscribe();
    }

    if (studySubscription != null && !studySubscription.isUnsubscribed()) {
      studySubscription.unsubscribe();
    }
  }

  //endregion

  //region Callback interface for parent activity

  public interface DashboardListener {
    /**
     * Called when the dashboard's drawer toggle button is clicked.
     */
    public void onContentChanged();
  }

  //endregion
}
