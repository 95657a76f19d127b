/*
 * Fixed, ordered list of the seven drawer rows, built in the constructor from string resources and
 * SVG asset paths. The first four rows carry an activity class; the last three carry objects built
 * around this list. The three methods below use the held activity to open settings in a cleared
 * task or to show the support or feedback dialog.
 */
package au.edu.drarinex.msa.presentation.components;

import android.app.DialogFragment;
import android.content.Intent;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.activities.MainActivity;
import au.edu.drarinex.msa.presentation.activities.PlannerActivity;
import au.edu.drarinex.msa.presentation.activities.SettingsActivity;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;
import au.edu.drarinex.msa.presentation.callbacks.FeedbackDialog;
import au.edu.drarinex.msa.presentation.callbacks.SupportDialogFragment;
import au.edu.drarinex.msa.presentation.viewmodels.DrawerItem;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.ArrayList;

@SuppressWarnings("Convert2MethodRef")
class NavigationItemList extends ArrayList<DrawerItem>
{
    /**
     * Assigned before any row is added, since every row reads its title through this activity's
     * resources.
     */
    final NavigationDrawerActivity activity;

    NavigationItemList(final NavigationDrawerActivity activity)
    {
        this.activity = activity;

        // Row order fixes list positions: dashboard is 0 and feedback is 6, and
        // onNavigationItemClick looks rows up by that index.
        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_dashboard),
            "vectors/house-2-outline-60px.svg",
            MainActivity.class
        ));

        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_planner),
            "vectors/planner-outline-48px.svg",
            PlannerActivity.class
        ));

        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_units),
            "vectors/book-2-outline-60px.svg",
            UnitsActivity.class
        ));

        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_contacts),
            "vectors/id-7-outline-60px.svg",
            ContactsActivity.class
        ));

        // The settings, support and feedback rows pass an object built from this list instead of
        // an activity class.
        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_settings),
            "vectors/setting-gears-1-outline-60px.svg",
            SettingsItemAction.create(this)
        ));

        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_support),
            "vectors/question-mark-outline-60px.svg",
            SupportItemAction.create(this)
        ));

        this.add(new DrawerItem(
            this.activity.getResources().getString(R.string.navigation_item_feedback),
            "vectors/bubble-comment-2-outline-60px.svg",
            FeedbackItemAction.create(this)
        ));
    }

    ///<editor-fold desc="NavigationItem Actions">
    final void openSettings()
    {
        final Intent settings = new Intent(this.activity, SettingsActivity.class);

        // CLEAR_TASK with NEW_TASK empties the current task first, so back from settings does not
        // return to the drawer activity.
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(settings);
    }

    final void showSupport()
    {
        // Support is shown through the activity's getSupportFragmentManager(), while feedback uses the platform
        // getFragmentManager().
        final SupportDialogFragment support = SupportDialogFragment.newInstance();

        // STYLE_NO_TITLE drops the dialog title; the generic theme style used here differs from
        // the dialog style that feedback uses.
        support.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            ThemeUtils.getGenericThemeStyle(this.activity)
        );

        // The tag is null, so the dialog cannot be found again by tag.
        support.show(this.activity.getSupportFragmentManager(), null);
    }

    final void showFeedback()
    {
        final FeedbackDialog feedback = FeedbackDialog.newInstance();

        feedback.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getDialogThemeStyle(this.activity));
        feedback.show(this.activity.getFragmentManager(), null);
    }
    ///</editor-fold>
}
