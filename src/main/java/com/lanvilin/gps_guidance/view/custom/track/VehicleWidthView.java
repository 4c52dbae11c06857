/*
 * Inflates a vehicle width form whose decimal editor is preloaded with the default track width
 * setting. Pressing the set button with a width of 0 shows a long info toast. Otherwise the width
 * goes to the activity if it implements OnTrackParamChanged.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;

public class VehicleWidthView {

	private EditTextDecimalAdjust etWidth;
	private View view;

	public VehicleWidthView(final Activity activity) {
		view = activity.getLayoutInflater().inflate(R.layout.vehicle_width, null);
		etWidth = (EditTextDecimalAdjust) view.findViewById(R.id.et_width);
		etWidth.setValue(lanviLinSettings.getDefaultTrackWidth());
		view.findViewById(R.id.bt_set_width).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a value equal to 0 is rejected here.
				if (etWidth.getValue() == 0) {
					MessageToast.showToastInfo(activity, activity.getString(R.string.enter_vehicle_width), Toast.LENGTH_LONG);
				} else {
					// Activities that do not implement OnTrackParamChanged receive nothing.
					if(activity instanceof OnTrackParamChanged){
						((OnTrackParamChanged)activity).onVehicleWidthChange(etWidth.getValue());
					}
				}
			}
		});
	}

	public View getView() {
		return view;
	}

}
