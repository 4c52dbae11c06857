/*
 * Shows one stored point of interest read-only: its name, description, category, radius and
 * attachments. readExtras stores the poi_id argument, initControls binds the text views and the
 * attachment child fragment, and initData loads the POI and its category to fill them. initData
 * needs both earlier steps, the id and the bound views.
 */
package com.lanvilin.task_manager.poi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;

public class ViewPoiFragment extends BaseFragment {

    private TextView tvPoiName;
    private TextView tvPoiPath;
    private TextView tvPoiDesc;
    private TextView tvPoiGroup;
    private TextView tvPoiAreaRadius;
    private FileAttachmentFragment fileAttachmentFragment;

    private long poiId;

    public ViewPoiFragment() {
    }

    /**
     * Static factory method for create fragment via poi id
     *
     * @param poiId poi id for displaying info about the poi.
     */
    public static ViewPoiFragment newInstance(final long poiId) {
        ViewPoiFragment viewPoiFragment = new ViewPoiFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("poi_id", poiId);
        viewPoiFragment.setArguments(bundle);
        return viewPoiFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_poi_fragment, null);
    }

    @Override
    protected boolean readExtras(final Bundle bundle) {
        if (bundle != null) {
            poiId = bundle.getLong("poi_id", -1);
        } else {
            poiId = -1;
        }
        return true;
    }

    @Override
    protected void initControls(final View view) {
        tvPoiName = (TextView) view.findViewById(R.id.tv_poi_name);
        tvPoiPath = (TextView) view.findViewById(R.id.tv_path);
        tvPoiDesc = (TextView) view.findViewById(R.id.tv_poi_desc);
        tvPoiGroup = (TextView) view.findViewById(R.id.tv_group);
        tvPoiAreaRadius = (TextView) view.findViewById(R.id.tv_area_radius);
        // The attachment fragment is looked up in the child fragment manager by the id it has in
        // the inflated layout.
        fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // With id -1 or no POI found, the views keep their layout defaults.
        if (poiId != -1) {
            PointOfInterest poi = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
            if (poi != null) {
                POICategory poiCategory = DBHelper.POI_CATEGORY_DB_HELPER.getEntity(getActivity().getContentResolver(), poi.getPoiCategoryId());
                tvPoiName.setText(poi.getName());
                tvPoiPath.setText("TODO");
                // An empty description is replaced by a translated placeholder.
                tvPoiDesc.setText(poi.getDescription().equals("") ? LocalizationUtilKt.translate(getString(R.string.no_deskription)) : poi.getDescription());
                if (poiCategory != null) {
                    tvPoiGroup.setText(poiCategory.getName());
                } else {
                    tvPoiGroup.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
                }
                // The radius is converted to the user's unit system for display.
                tvPoiAreaRadius.setText(MetricConverter.getShortLength(getActivity()).toUserSystemStr(poi.getRadius()));
                // Attachments are tied to the POI's uri and shown without editing.
                fileAttachmentFragment.setFkUri(poi.getUri());
                fileAttachmentFragment.setViewMode(true);
            }
        }
    }
}
