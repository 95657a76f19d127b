/*
 * Adapter for the contacts list that keeps its own reference to the DisplayContact list it also
 * passes to ArrayAdapter. getCount, getItem and getView all read this list through getContact.
 * Each bind sets the name and a subheading, then reloads a grey chevron SVG sized from the layout
 * params.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.ui.SvgUtils;

import java.util.List;

/**
 * Raw ArrayAdapter, so getItem is overridden to return a DisplayContact through getContact.
 */
public class ContactsAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List<DisplayContact> contacts;
    private MSA app;

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public ContactsAdapter(Context context, List<DisplayContact> contacts) {
        super(context, R.layout.contacts_contact_item, contacts);

        this.app = (MSA) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // Counts the list held here, the same list given to the superclass constructor.
        return contacts.size();
    }

    public DisplayContact getContact(int position) {
        // No bounds check; an out-of-range position throws IndexOutOfBoundsException.
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_contact_item, parent, false);
        }
        DisplayContact contact = getContact(position);
        if (contact != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.contact_name);
            if (tv != null) tv.setText(contact.getDisplayName());
            tv = (TextView) convertView.findViewById(R.id.contact_subheading);
            // The localized staff string is passed in for getDisplaySubheading to use.
            if (tv != null) tv.setText(contact.getDisplaySubheading(app.getString(R.string.staff)));
        }

        // The chevron is reloaded on every bind, including recycled rows, and is not null-checked,
        // so the layout must contain this view.
        ImageView iv = (ImageView) convertView.findViewById(R.id.chevron_right_icon);
        // Switches the view to software rendering before the drawable is set.
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The SVG is drawn at the width and height in the view's layout params.
        int w = iv.getLayoutParams().width, h = iv.getLayoutParams().height;
        iv.setImageDrawable(SvgUtils.loadSvgDrawable(getContext().getApplicationContext(), "vectors/chevron_right.svg", w, h, convertView.getResources().getColor(R.color.grey_350)));

        return convertView;
    }
}
