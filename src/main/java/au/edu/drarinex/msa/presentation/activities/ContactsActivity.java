/*
 * Hosts one contacts fragment at a time in fragment_container and shows a contact's details in a
 * dialog. onCreate picks the first fragment from the launch extras, and the portal's navigation
 * and faculty callbacks swap it through replaceFragment. Every contact selection goes through
 * onContactSelected, which marks stored contacts and builds the dialog text. Toolbar navigation
 * either pops the fragment back stack or ends the activity.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.components.NavigationDrawerActivity;
import au.edu.drarinex.msa.presentation.dashboard.ContactsFragment;
import au.edu.drarinex.msa.presentation.dashboard.DrarinexSearchFragment;
import au.edu.drarinex.msa.presentation.dashboard.PortalFragment;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts: the portal, then a unit's or a faculty's contacts or the staff search. The extra
 * targetUnit opens that unit's contacts; targetDisplayContact shows that contact.
 */
public class ContactsActivity extends NavigationDrawerActivity
        implements PortalFragment.PortalHost, ContactsFragment.ContactsFragmentListener
{
    /**
     * Set in initToolbar and read by setTitle, so setTitle must not run before initToolbar has set
     * it.
     */
    private Toolbar toolbar;
    private MSA application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyThemeResource(this, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
        setContentView(R.layout.contacts_activity);

        application = (MSA) getApplication();

        initToolbar();
        setupDrawer();

        // After recreation the FragmentManager restores the fragment itself, so adding one here
        // would stack a second copy. The target contact is also not marked or shown again.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            // Both extras are optional. With neither, the portal opens; with targetUnit, that
            // unit's list opens; with targetDisplayContact, the details dialog also appears over
            // whichever first fragment was chosen.
            Unit unit = args == null ? null : (Unit) args.getParcelable("targetUnit");
            DisplayContact contact = args == null ? null : (DisplayContact) args.getParcelable("targetDisplayContact");

            Fragment fragment = unit != null
                    ? ContactsFragment.newInstanceForUnit(unit)
                    : PortalFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();

            if (contact != null) {
                // This runs before the fragment transaction has executed, because commit only
                // schedules it.
                onContactSelected(contact);
            }
        }
    }

    private void initToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(ContactsClickListener.create(this));
        toolbar.inflateMenu(R.menu.menu_contacts);

        installHamburgerMenu(toolbar);
    }

    /**
     * Toolbar navigation: back to the previous list, or out of contacts from the first one.
     */
    void proceed(View view)
    {
        // With one entry on the back stack, the press pops it and the earlier list shows again.
        // With none, the first list is on screen and the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title is upper-cased before the spacing is applied; title must be non-null because
        // toString is called on it.
        titleView.setText(TextFormatUtils.applyScaleSpacing(title.toString().toUpperCase(), 0.5f));
    }

    @Override
    public void onNavigate(Class producerClass)
    {
        // Class objects are compared by identity, and any producer class other than these two is
        // ignored.
        if (producerClass == DrarinexSearchFragment.class) {
            replaceFragment(DrarinexSearchFragment.newInstance());
        } else if (producerClass == ContactsFragment.class) {
            replaceFragment(ContactsFragment.newInstance());
        }
    }

    @Override
    public void onFacultySelected(String facultyCode)
    {
        replaceFragment(ContactsFragment.newInstanceForFaculty(facultyCode));
    }

    /**
     * Shows the contact's details. A stored contact is marked contacted, so it is listed under
     * recent contacts.
     */
    @Override
    public void onContactSelected(DisplayContact contact)
    {
        if (contact instanceof Contact) {
            // A contact passed in an extra is a parcelled copy; the stored row is the one marked.
            Contact stored = Contact.find(((Contact) contact).getStaffId(), ((Contact) contact).getRole());
            // If no stored row matches the staff ID and role, the passed object itself is marked.
            application.getContactRepository().markContacted(stored != null ? stored : (Contact) contact);
        }

        // Each getter may return null or an empty string, and addDetail drops those. The message
        // has one line per present detail: if faculty, location, phone and notes are missing, only
        // the subheading and email lines remain.
        List<String> details = new ArrayList<>();
        addDetail(details, contact.getDisplaySubheading(getString(R.string.staff)));
        addDetail(details, contact.getDisplayFaculty());
        addDetail(details, contact.getDisplayLocation(
                getString(R.string.contact_location_building_room),
                getString(R.string.contact_location_building),
                getString(R.string.contact_location_room)));
        addDetail(details, contact.getDisplayPhone(getString(R.string.contact_phone_extension)));
        addDetail(details, contact.getDisplayEmail());
        addDetail(details, contact.getDisplayNotes());

        new AlertDialog.Builder(this)
                .setTitle(contact.getDisplayName())
                .setMessage(TextUtils.join("\n", details))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void addDetail(List<String> details, String value)
    {
        if (value != null && !value.isEmpty()) {
            details.add(value);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }
}
