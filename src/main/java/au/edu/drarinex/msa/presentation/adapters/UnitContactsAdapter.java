/*
 * Lists unit contacts under sticky headers, one header per unit. Each row shows the contact's
 * name, a subheading and a grey chevron; each header shows the unit's colour, full title and code.
 * Rows and headers are both resolved by position in the same contact list, so contacts of one unit
 * must sit next to each other to share a header. The application object, cast to MSA, supplies the
 * staff string and the unit colour lookup.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;
import au.edu.drarinex.msa.ui.SvgUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * A class for listing the contact information for units in the contacts section.
 */
public class UnitContactsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<UnitContact> contacts;
    private MSA app;
    private LayoutInflater inflater;

    public UnitContactsAdapter(Context context, List<UnitContact> contacts) {
        // The context's application must be an MSA instance, or this cast throws
        // ClassCastException.
        this.app = (MSA) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_contact_item, parent, false);
        }

        UnitContact unitContact = (UnitContact) getItem(position);
        if (unitContact != null) {
            TextView contactName = (TextView) convertView.findViewById(R.id.contact_name);
            if (contactName != null) {
                contactName.setText(unitContact.getContact().getDisplayName());
            }

            TextView contactSubheading = (TextView) convertView.findViewById(R.id.contact_subheading);
            if (contactSubheading != null) {
                // The localised staff string is handed to the contact's subheading builder, which
                // decides how to use it.
                contactSubheading.setText(unitContact.getContact().getDisplaySubheading(app.getString(R.string.staff)));
            }
        }

        // The chevron is set up outside the null check, so every row gets one. Its SVG is loaded
        // on each bind with a software layer, sized to the view's layout params and tinted
        // grey_350.
        ImageView chevronRight = (ImageView) convertView.findViewById(R.id.chevron_right_icon);
        chevronRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chevronRight.setImageDrawable(SvgUtils.loadSvgDrawable(app, "vectors/chevron_right.svg",
                chevronRight.getLayoutParams().width, chevronRight.getLayoutParams().height,
                convertView.getResources().getColor(R.color.grey_350)));

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header for any position is built from the unit of the contact at that position.
        Unit unit = contacts.get(position).getUnit();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_contact_header, parent, false);
        }

        convertView.setBackgroundColor(unit.getColor(app));

        TextView unitAbbrevText = (TextView) convertView.findViewById(R.id.unit_abbrev);
        TextView unitTitleText = (TextView) convertView.findViewById(R.id.unit_title);

        unitTitleText.setText(unit.getFullTitle());
        unitAbbrevText.setText(unit.getUnitCode());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky list puts consecutive rows with equal header ids under one header, so
        // contacts whose units share an availability id share a header. The availability id must
        // not be null, because hashCode is called on it.
        return contacts.get(position).getUnit().getAvailabilityId().hashCode();
    }
}
