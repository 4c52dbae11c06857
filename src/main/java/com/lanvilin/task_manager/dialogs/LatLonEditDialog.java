/*
 * Lets the user type a latitude and longitude, and passes the parsed pair to the host activity
 * when it implements PoiListener. Initial values arrive through newInstance's arguments and are
 * read in onCreate, before onCreateDialog fills the fields. Each field has a watcher that trims
 * input not matching its pattern and clamps out-of-range numbers. Latitude uses an anonymous
 * watcher and longitude uses the dialog itself. The save button rejects empty input or a lone
 * minus before parsing both values.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.poi.PoiListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class LatLonEditDialog extends BaseDialogFragment implements TextWatcher {

    /**
     * Matches an optional minus, up to two integer digits and up to twelve decimals. Digits on
     * both sides of the point may be missing, so "." and "-." match and are caught only when
     * parsed.
     */
    Pattern mLatitude = Pattern.compile("^-?([0-9][0-9]{0,1})?(\\.[0-9]{0,12})?$");
    /**
     * Same shape as the latitude pattern, but it allows up to three integer digits.
     */
    Pattern mLongitude = Pattern.compile("^-?([0-9][0-9]{0,2})?(\\.[0-9]{0,12})?$");
    /**
     * -1 means no initial value; onCreate overwrites both fields from the arguments when they are
     * present.
     */
    private double lat = -1;
    private double lon = -1;

    public static LatLonEditDialog newInstance(double lat, double lon) {
        LatLonEditDialog dialog = new LatLonEditDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.lat = bundle.getDouble("lat");
            this.lon = bundle.getDouble("lon");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getThemedLayoutInflater().inflate(R.layout.lat_lon_edit_dialog, null);
        final EditText etLat = (EditText) view.findViewById(R.id.et_latitude);
        etLat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String str = s.toString();
                    int length = str.length();

                    // Only the last character, the one just typed, is removed: "123" fails the
                    // pattern and becomes "12". Editing s here runs this watcher again on the
                    // shorter text.
                    if (length>0 && !Pattern.matches(String.valueOf(mLatitude), str)){
                        s.delete(length - 1, length);
                        str = s.toString();
                    }

                    // An empty field or a lone minus is a valid partial entry and is left alone
                    // instead of being parsed.
                    if(str.equals("-") || str.equals("")) {
                        return;
                    }

                    double input = Double.valueOf(str);

                    // Defining min/max lat values here
                    if(input > 90) {
                        // Replacing the text runs the watcher again on "90", which then passes
                        // unchanged, so typing "95" yields "90".
                        s.clear();
                        s.append("90");
                    }

                    if(input < -90) {
                        s.clear();
                        s.append("-90");
                    }
                } catch (NumberFormatException e) {
                    // Reached for text the pattern allows but Double cannot parse, such as "." or
                    // "-.".
                    MessageToast.showToastMessage(getActivity(), translate(R.string.invalide_lat_long));
                }
            }
        });
        final EditText etLon = (EditText) view.findViewById(R.id.et_longitude);
        etLon.addTextChangedListener(this);

        // Both fields are filled when lat differs from -1. toPlainString writes plain digits, so
        // 1.0E-5 appears as 0.000010.
        if (lat != -1){
            etLat.setText(BigDecimal.valueOf(lat).toPlainString());
            etLon.setText(BigDecimal.valueOf(lon).toPlainString());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);
        builder.setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // An empty field stops the save with an error toast, and the dialog still closes,
                // because AlertDialog buttons dismiss it by default.
                if (etLat.getText().toString().equals("")) {
                    MessageToast.showToastError(getActivity(), getActivity().getString(R.string.latitude_value_err));
                    return;
                }else if (etLon.getText().toString().equals("")) {
                    MessageToast.showToastError(getActivity(), getActivity().getString(R.string.longitude_value_err));
                    return;
                }
                // Nothing is sent if the host activity is not a PoiListener.
                if (getActivity() instanceof PoiListener) {
                    // A lone minus gets past the watchers, so it is rejected here; other text that
                    // cannot be parsed, such as ".", reaches the catch.
                    if(!etLat.getText().toString().equals("-") &&  !etLon.getText().toString().equals("-")) {
                        try {
                            ((PoiListener) getActivity()).onLatLonAdd(Double.valueOf(etLat.getText().toString()), Double.valueOf(etLon.getText().toString()));
                        } catch (NumberFormatException e) {
                            MessageToast.showToastError(getActivity(), getString(R.string.lat_lng_invalid_value));
                        }
                    } else {
                        MessageToast.showToastError(getActivity(), getString(R.string.lat_lng_invalid_value));
                    }
                }
            }
        })
                .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null)
                .setTitle(LocalizationUtilKt.translate(getActivity().getString(R.string.enter_coordinates)));
        setCancelable(true);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        try {
            String str = s.toString();
            int length = str.length();

            // Mirrors the latitude watcher: on a mismatch one trailing character is removed, so
            // "1234" becomes "123".
            if (length > 0 && !Pattern.matches(String.valueOf(mLongitude), str)){
                s.delete(length - 1, length);
                str = s.toString();
            }

            if(str.equals("-") || str.equals("")) {
                return;
            }

            double input = Double.valueOf(str);

            // Defining min/max lon values here
            if(input > 180) {
                s.clear();
                s.append("180");
            }

            if(input < -180) {
                s.clear();
                s.append("-180");
            }
        } catch (NumberFormatException e) {
            MessageToast.showToastMessage(getActivity(), translate(R.string.invalide_lat_long));
        }
    }
}
