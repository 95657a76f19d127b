package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.MainService;
import au.edu.drarinex.msa.data.services.StaffService;
import au.edu.drarinex.msa.data.services.UnitOutlineService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Repository class handling queries for the current Contact list. This class
 * manages access to the stored Contact list, which is represented as an
 * Observable.
 */
public class ContactRepository {

    // reference to the application object
    private final MSA app;

    // Web service for the MSA
    private MainService msaService;

    // Web service for unit outlines
    private UnitOutlineService unitService;

    // Web service for staff search
    private StaffService staffService;

    // Data source accessor for the user's data
    private UserDataSource userData;

    // Observable providing the current Contact list. Any thread that requires
    // access to the unit Contacts should subscribe to this Observable.
    private Observable<List<UnitContact>> unitContacts = null;

    // Cached Observable providing the sorted list of faculty names of the
    // user's contacts.
    private Observable<List<String>> facultyNames;

    // Constructor
    public ContactRepository(MSA app) {
        // The SyncManager status subscription below clears both contact caches through
        // RefreshContactsAction on every status emission.
        this.app = app;

        // Create the network services
        this.msaService = ApiFactory.createService(MainService.class, "https://main-api.example/api");
        this.unitService = ApiFactory.createService(UnitOutlineService.class, "https://outline-api.example/api");
        this.staffService = ApiFactory.createService(StaffService.class, "https://directory-api.example/api");

        // Get the user data source
        this.userData = app.getUserDataSource();

        // Watch for status changes
        SyncManager.observeStatus().subscribe(RefreshContactsAction.create(this));
    }

    // reset data caches
    void resetCache(Boolean status) {
        // Both caches are dropped together on any status change, whatever its value; the next
        // getter call rebuilds them from current data.
        unitContacts = null;
        facultyNames = null;
    }

    /**
     * Retrieves an Observable for the list of unit Contacts currently available.
     *
     * @return Observable that emits the list of stored Contacts.
     */
    public Observable<List<UnitContact>> getUnitContacts() {
        // The cached Observable is shared by all callers, so the units query runs once until
        // resetCache clears it.
        if (unitContacts != null) {
            return unitContacts;
        } else {
            // cache() starts the query at the first subscription and replays the one collected
            // list, or an error, to every later subscriber until resetCache runs.
            unitContacts = userData
                    .unitsForUser()
                    .flatMap(AsObservableContacts.getInstance())
                    .flatMap(UnitToContactsFunc.create(this))
                    .filter(ContactNameFilter.getInstance())
                    .toList().cache();
            return unitContacts;
        }
    }

    // get contacts for a unit
    Observable loadUnitContacts(final Unit unit) {
        // Null outlines are dropped before contacts are read; each remaining outline's contacts
        // are then tagged with this unit.
        return userData.findOutline(unit.getAvailabilityId(), unit.getAttendanceModeCode())
                .filter(UnitOutlineValidFilter.getInstance())
                .flatMap(OutlineContactsSelector.getInstance()).map(ContactUnitMapper.create(unit));

    }

    // has unit outline
    static Boolean hasOutline(UnitOutline outline) {
        // Null check behind UnitOutlineValidFilter; an outline with no contacts still passes and
        // simply emits nothing.
        return outline != null;
    }

    // extract outline contacts
    static Observable outlineContacts(UnitOutline outline) {
        // Emits contacts in outline order; an empty contact list yields no emissions for that
        // unit.
        return Observable.from(outline.getContacts());
    }

    // map contact to unit contact
    static UnitContact toUnitContact(Unit unit, Contact contact) {
        return new UnitContact(contact, unit);
    }

    // has contact name
    static Boolean hasFullName(UnitContact unitContact) {
        // Drops contacts whose full name is exactly the text "null null"; the comparison is exact
        // and case-sensitive.
        return !unitContact.getContact().getName().getFullName().equals("null null");
    }

    /**
     * Retrieve the list of contacts for the given unit.
     *
     * @param unit the unit to get contacts for
     * @return an Observable providing the list of Contacts for the unit
     */
    public Observable<List<Contact>> getContactsForUnit(Unit unit) {
        // A null unit gives an empty list at once without querying.
        if (unit == null) {
            return Observable.just(new ArrayList<Contact>());
        }
        // Same outline-to-contacts steps as loadUnitContacts, but yields plain Contacts without
        // unit tagging; with no outline, toList emits an empty list.
        return userData.findOutline(unit.getAvailabilityId(), unit.getAttendanceModeCode())
                .filter(OutlineValidFilter.getInstance()).flatMap(OutlineContactsFlatten.getInstance()).filter(ContactNameValidFilter.getInstance()).toList();
    }

    // is unit outline
    static Boolean hasOutlineForContacts(UnitOutline outline) {
        // Same null-only rule as hasOutline, used by OutlineValidFilter in getContactsForUnit.
        return outline != null;
    }

    // extract contacts
    static Observable outlineContactsList(UnitOutline outline) {
        return Observable.from(outline.getContacts());
    }

    // has contact name
    static Boolean hasContactFullName(Contact contact) {
        // Same "null null" rule as hasFullName, applied to a bare Contact.
        return !contact.getName().getFullName().equals("null null");
    }

    /**
     * Update the last contacted date of the given contact
     * @param contact the contact to update
     */
    public void markContacted(Contact contact) {
        // Set before save() so the stored row includes it; getRecentContacts returns only rows
        // whose last_contact_date_time is non-zero.
        contact.setLastContactDateTime(org.joda.time.DateTime.now().toDate());
        contact.save();
    }

    /**
     * Get a list of the most recently contacted contacts
     * @param limit The maximum number of contacts to get
     * @return an Observable returning the most recently contacted
     * contacts, up to the requested limit of contact count.
     */
    public Observable<List<Contact>> getRecentContacts(int limit) {
        // A null current user yields an empty list rather than an error.
        User user = app.getAccountManager().getCurrentUser();
        if (user != null) {
            // Rows with last_contact_date_time of 0 are excluded; the rest come newest first,
            // capped by limit, e.g. limit 5 returns at most five contacts of this user.
            List<Contact> results = Contact.find(Contact.class, "user = ? and last_contact_date_time != 0", new String[]{user.getId().toString()}, null, "last_contact_date_time desc", String.valueOf(limit));
            return Observable.just(results);
        } else {
            return Observable.just(new ArrayList<Contact>());
        }
    }

    /**
     * Retrieve the list of staff matching the search string.
     *
     * @param searchString name or identification string to search
     * @return an Observable for the list of matching Staffs
     */
    public Observable<List<Staff>> getStaff(String searchString) {
        // doOnError logs the failure but passes it on, so subscribers still get onError;
        // StaffExtractor runs only on success.
        return staffService.searchStaff(searchString)
                .doOnError(StaffSearchErrorLogger.getInstance())
                .map(StaffExtractor.getInstance());
    }

    /**
     * Retrieve the list of faculties for the current user
     * @return the Observable returning the list of faculty names
     */
    public Observable<List<String>> getFacultyNames() {
        // A null current user yields an empty list, which is not cached.
        if (facultyNames == null && app.getAccountManager().getCurrentUser() == null) {
            return Observable.just(new ArrayList<String>());
        }
        // Built once per cache lifetime; resetCache sets it back to null so the next call rebuilds
        // it.
        if (facultyNames == null) {
            // Contact.find runs here when the cache is built, not at subscription; distinct, blank
            // filter, then natural sort, e.g. "Law", "Arts", "Law", "" becomes ["Arts", "Law"].
            facultyNames = Observable.from(Contact.find(Contact.class, "user = ?", app.getAccountManager().getCurrentUser().getId().toString()))
                    .map(FacultySelector.getInstance())
                    .distinct()
                    .filter(NonBlankFilter.getInstance())
                    .toSortedList()
                    .cache();
            return facultyNames;
        } else {
            return facultyNames;
        }
    }

    // is non-blank string
    static Boolean isNotBlank(String s) {
        // Null and empty strings are rejected; whitespace-only text such as " " passes.
        return s != null && !s.isEmpty();
    }
}
