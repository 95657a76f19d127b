/*
 * Builds the ordered list of menu entries shown on a unit outline and performs the action behind
 * each one. Each OutlineMenuItem pairs a label and an icon path with a Runnable made by a create
 * factory that receives this menu, and UnitOutlineFragment.onMenuItemClicked runs that Runnable on
 * the UI thread. The actions read the unit, outline, listener and application object from the
 * owning fragment, so they expect it to be attached and, for most entries, its outline loaded. The
 * PDF entry starts a download whose result returns to openPdf or onDownloadFailed.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.viewmodels.OutlineMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data for the menu to navigate within a unit outline.
 */
class OutlineMenu extends ArrayList<OutlineMenuItem> {

    final UnitOutlineFragment fragment;
    /**
     * Fixed at construction; a different answer about lectures needs a new menu, which showMenu
     * builds on every reply.
     */
    final boolean hasLectures;


    OutlineMenu(final UnitOutlineFragment fragment, final boolean hasLectures) {
        super();

        this.fragment = fragment;
        this.hasLectures = hasLectures;

        // Insertion order is display order and the position onMenuItemClicked looks up: with
        // lectures, learning activities is index 2; without, it moves up to 1.
        add(new OutlineMenuItem(
            fragment.getActivity().getString(R.string.assessments),
            "vectors/files-5-filled-48px.svg",
            OpenAssessmentsRunnable.create(this)));

        if (hasLectures) {
            add(new OutlineMenuItem(
                fragment.getActivity().getString(R.string.lectures),
                "vectors/movie-play-4-filled-48px.svg",
                OpenLecturesRunnable.create(this)));
        }

        add(new OutlineMenuItem(
            fragment.getActivity().getString(R.string.learning_activities),
            "vectors/calendar-2-filled-48px.svg",
            OpenLearningActivitiesRunnable.create(this)));
        add(new OutlineMenuItem(
            fragment.getString(R.string.unit_outline_contacts),
            "vectors/contacts-2-filled-48px.svg",
            OpenContactsRunnable.create(this)));
        add(new OutlineMenuItem(
            fragment.getActivity().getString(R.string.syllabus),
            "vectors/list-2-filled-48px.svg",
            OpenSyllabusRunnable.create(this)));
        add(new OutlineMenuItem(
            fragment.getString(R.string.get_unit_outline_pdf),
            "vectors/download-2-filled-48px.svg",
            DownloadPdfRunnable.create(this)));
    }

    /**
     * Event handler that downloads the unit outline PDF.
     */
    final void downloadPdf() {
        // Indeterminate dialog with an empty title; both download callbacks receive it so
        // whichever runs can dismiss it.
        final ProgressDialog progressDialog =
            ProgressDialog.show(fragment.getActivity(), "",
                fragment.getString(R.string.loading_unit_outline_pdf), true);

        // Downloads by the unit's availability id and attendance mode code; each emitted item goes
        // to the first action and an error to the second.
        fragment.msa.getUserDataSource().downloadOutlinePdf(fragment.unit.getAvailabilityId(), fragment.unit.getAttendanceModeCode())
            .subscribe(
                DownloadCompleteAction.create(this, progressDialog),
                DownloadErrorAction.create(this, progressDialog));
    }

    /**
     * Opens the PDF.
     *
     * @param progressDialog The progress dialog.
     * @param pdf The PDF file.
     */
    void openPdf(final ProgressDialog progressDialog, final File pdf) {
        progressDialog.dismiss();

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the local file into a content URI under this authority, which has to
        // match a provider the app declares; getUriForFile throws if the file lies outside its
        // configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(
                fragment.msa, "au.edu.drarinex.msa.fileprovider", pdf), "application/pdf");
        PackageManager pm = fragment.msa.getPackageManager();
        // Read access is granted to every package with an activity that can view the PDF, because
        // setFlags below replaces all intent flags and the intent itself carries no read grant.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            fragment.msa.grantUriPermission(packageName, intent.getData(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // NO_HISTORY keeps the viewer out of the activity stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        fragment.startActivity(intent);
    }

    /**
     * The exception is not inspected: every failure gives the same toast, posted through
     * runOnUiThread whichever thread delivers the error.
     */
    void onDownloadFailed(final ProgressDialog progressDialog, final Throwable exception) {
        progressDialog.dismiss();
        fragment.getActivity().runOnUiThread(ShowDownloadErrorRunnable.create(this));
    }

    final void showDownloadError() {
        Toast.makeText(fragment.getActivity(), R.string.unit_outline_pdf_download_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Navigates to the syllabus page.
     */
    final void openSyllabus() {
        // Passes a localized heading and the outline's HTML to the activity; requires unitOutline
        // to be loaded, as does openLearningActivities.
        fragment.listener.openSection(fragment.getActivity().getString(R.string.syllabus), fragment.unitOutline.getSyllabus());
    }

    /**
     * Opens the contacts for the unit.
     */
    final void openContacts() {
        // Needs only the unit, not the loaded outline, so this entry works before the outline
        // arrives.
        final Intent intent = new Intent(fragment.getActivity(), ContactsActivity.class);
        intent.putExtra("targetUnit", fragment.unit);
        fragment.startActivity(intent);
    }

    /**
     * Navigates to the learning activities page.
     */
    final void openLearningActivities() {
        fragment.listener.openSection(fragment.getActivity().getString(R.string.learning_activities), fragment.unitOutline.getLearningActivities());
    }

    /**
     * Navigates to the lectures page.
     */
    final void openLectures() {
        fragment.listener.openLectures(fragment.unit);
    }

    /**
     * Navigates to the assessments page.
     */
    final void openAssessments() {
        // Passes both unit and outline, so the activity receives whatever outline the fragment
        // holds at click time.
        fragment.listener.openAssessments(fragment.unit, fragment.unitOutline);
    }

}
