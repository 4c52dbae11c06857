/*
 * Shows POIs in an expandable list grouped by PoiLoader, rebuilding the loader and adapter on each
 * search, filter or grouping change. updateList is where every path ends: it sets a fresh adapter,
 * expands all groups, and shows an empty-state picture when there are no POIs and showAddFragment
 * is set.
 */
package com.lanvilin.task_manager.poi;

import android.text.TextUtils;

import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.lanvilin.task_manager.utils.BaseExpandableListFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.enums.PoiGroups;

public class PoiListFragment extends BaseExpandableListFragment {

	private PoiLoader poiLoader;
	private PoiAdapter poiAdapter;
	private boolean showAddFragment;

	
	@Override
	public void search(String searchString) {
		// An empty query rebuilds the loader from the database. A non-empty query narrows the
		// existing loader, so a loader must already exist.
		if (TextUtils.isEmpty(searchString)) {
			poiLoader = new PoiLoader(getActivity());
		} else {
			poiLoader.search(searchString);
		}
		updateList();
	}
	
	@Override
	public void startSearch() {
	}

	@Override
	public void endSearch() {
	}
	
	public void setShowAddFragment(boolean showAddFragment) {
		this.showAddFragment = showAddFragment;
	}

	@Override
	public void refreshListAdapter() {
		if (elv == null || getActivity() == null) {
			return;
		}
		poiLoader = new PoiLoader(getActivity());
		updateList();
	}
	
	public void setGroupFilter(String groupFilter) {
		if (getActivity() == null) {
			return;
		}
		poiLoader = new PoiLoader(getActivity(), groupFilter);
		updateList();
	}

	public void updateList() {
		poiAdapter = new PoiAdapter(poiLoader, getActivity());
		elv.setAdapter(poiAdapter);
		// Group names are translated only when grouping by type.
		poiAdapter.setIsTranslateGroupName(poiLoader.getPoiGroup().equals(PoiGroups.BY_TYPE));
		ExpandableListHelper.expandAllRow(elv);
		if (poiLoader.getEntityCount() == 0 && showAddFragment) {
			showLetsStartWorkFragment(R.drawable.poi_pic, R.string.lets_start_add_poi);
		} else {
			hideLetsStartWorkFragment();
		}
	}

    /**
     * Rebuilds the loader and the list from the stored state.
     */
    public void setFilter(int filterId, FilterType filterType) {
        poiLoader = new PoiLoader(getActivity());
        updateList();
    }

}
