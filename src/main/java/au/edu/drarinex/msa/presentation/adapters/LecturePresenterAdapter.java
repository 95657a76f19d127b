/*
 * Lists lecture presenters by name. getView makes a row clickable only when its NamedContact
 * carries a contact, giving it primary text colour, a ripple and a PresenterClickListener. A click
 * then reaches openPresenterContact, which starts ContactsActivity with that contact as an extra.
 * Rows without a contact have their background and listener cleared.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.viewmodels.NamedContact;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

/**
 * Displays a list of lecture presenters; presenters with a contact open it on click.
 */
public class LecturePresenterAdapter extends ArrayAdapter<NamedContact> {
    private final MSA app;

    public LecturePresenterAdapter(Context context, List<NamedContact> objects) {
        super(context,R.layout.units_unit_lecture_item, objects);
        // The application context must be the MSA class, or this cast throws ClassCastException
        // when the adapter is built.
        app = (MSA) context.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.units_unit_lecture_presenter_item, parent, false);
        }

        NamedContact namedContact = getItem(position);
        TextView presenterName = (TextView) view.findViewById(R.id.presenter_name);
        // getItem is used without a null check, so every list entry must be non-null.
        presenterName.setText(namedContact.name);

        if (namedContact.contact != null) {
            presenterName.setTextColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            presenterName.setBackground(getContext().getResources().getDrawable(R.drawable.dark_ripple));
            // A fresh listener is bound on every getView, so a recycled row opens the contact of
            // its current presenter.
            presenterName.setOnClickListener(PresenterClickListener.create(this,namedContact));
        } else {
            // A recycled row may carry another presenter's ripple and click action.
            presenterName.setBackground(null);
            presenterName.setOnClickListener(null);
        }

        return view;
    }

    /**
     * LecturePresenterAdapter onClick helper method.
     * Triggered by {@link PresenterClickListener#onClick(View)}.
     *
     * @param namedContact the presenter's contact
     * @param view the clicked component
     */
    final void openPresenterContact(NamedContact namedContact, View view) {
        Intent contactsIntent = new Intent(getContext(), ContactsActivity.class);
        // The contact travels under the "targetDisplayContact" key, so the receiving activity has
        // to read that same key.
        contactsIntent.putExtra("targetDisplayContact", namedContact.contact);
        getContext().startActivity(contactsIntent);
    }
}
