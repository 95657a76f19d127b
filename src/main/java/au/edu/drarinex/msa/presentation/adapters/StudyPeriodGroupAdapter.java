/*
 * Lists study-period groups as rows showing group name, location and the rank as an enrolled-unit
 * count. The selected group is marked by a check icon and primary text colour. Each row caches its
 * views in a GroupViewHolder stored as the view tag. findSelectedIndex scans the same list the
 * adapter was given for the first selected entry.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.SVGImageView;
import au.edu.drarinex.msa.presentation.viewmodels.GroupRank;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

public class StudyPeriodGroupAdapter extends ArrayAdapter<GroupRank> {
    /**
     * Same list object given to super, so findSelectedIndex reads the entries the adapter
     * displays.
     */
    List<GroupRank> items;

    public StudyPeriodGroupAdapter(Context context, List<GroupRank> objects) {
        super(context, R.layout.settings_study_period_group_item, objects);
        items = objects;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.settings_study_period_group_item, parent, false);
            viewHolder = new GroupViewHolder(view);
            // The holder rides on the view as its tag, so a recycled convertView brings back the
            // lookups done at inflation.
            view.setTag(viewHolder);
        }

        viewHolder = (GroupViewHolder) view.getTag();
        GroupRank groupRank = getItem(position);
        viewHolder.groupName.setText(groupRank.group.getGroupName());
        viewHolder.location.setText(groupRank.group.getLocationName());
        // For a rank of 3 this reads "3 Enrolled Units".
        viewHolder.unitCount.setText(String.format("%1$s Enrolled Units", groupRank.rank));
        applySelection(groupRank, viewHolder);

        return view;
    }

    /**
     * Styling depends only on the selected flag: selected rows get primary text colour and the
     * filled check icon, others get secondary colour and a null icon source.
     */
    public void applySelection(GroupRank groupRank, GroupViewHolder viewHolder) {
        if (groupRank.selected) {
            viewHolder.groupName.setTextColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            viewHolder.selectedIcon.setSource("vectors/check-circle-2-filled-48px.svg");
        } else {
            viewHolder.groupName.setTextColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorSecondary));
            viewHolder.selectedIcon.setSource(null);
        }
    }

    public int findSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected)
                return i;
        }
        // -1 means no entry is selected, including an empty list; when several are selected, the
        // lowest index wins.
        return -1;
    }

    public class GroupViewHolder {
        public TextView groupName;
        public TextView location;
        public TextView unitCount;
        public SVGImageView selectedIcon;

        public GroupViewHolder(View viewRoot) {
            groupName = (TextView) viewRoot.findViewById(R.id.group_name);
            location = (TextView) viewRoot.findViewById(R.id.group_location);
            unitCount = (TextView) viewRoot.findViewById(R.id.num_units);
            selectedIcon = (SVGImageView) viewRoot.findViewById(R.id.selected_icon);
        }
    }
}
