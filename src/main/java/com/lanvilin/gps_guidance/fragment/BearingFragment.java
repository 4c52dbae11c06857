/*
 * Shows four bearing values, each in a text view that ButterKnife binds in onCreateView. The
 * values come from BearingEntity listener callbacks. A callback that arrives while no view is
 * bound changes nothing.
 */
package com.lanvilin.gps_guidance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvorix.lanvilin.R;

import java.util.Locale;

/**
 * Shows the forward and reverse bearings with their deltas, each as whole degrees.
 */
public class BearingFragment extends Fragment implements BearingEntity.OnBearingEntityListener {

    @BindView(R.id.tvBearingValue)
    TextView tvBearing;
    @BindView(R.id.tvReverseBearingValue)
    TextView tvReverseBearing;
    @BindView(R.id.tvBearingDeltaValue)
    TextView tvBearingDelta;
    @BindView(R.id.tvReverseBearingDeltaValue)
    TextView tvReverseBearingDelta;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bearing, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The unbinder is null before onCreateView and after onDestroyView, so an update arriving then
     * is dropped and unbound views are never touched.
     */
    @Override
    public void onBearingEntity(BearingEntity entity) {
        if (unbinder == null) {
            return;
        }
        tvBearing.setText(formatDegrees(entity.getBearing()));
        tvReverseBearing.setText(formatDegrees(entity.getReverseBearing()));
        tvBearingDelta.setText(formatDegrees(entity.getBearingDelta()));
        tvReverseBearingDelta.setText(formatDegrees(entity.getReverseBearingDelta()));
    }

    /**
     * Formats with the default locale and no decimals; Formatter rounds half up, so 12.6 gives
     * "13°" and 12.5 also gives "13°".
     */
    private static String formatDegrees(float degrees) {
        return String.format(Locale.getDefault(), "%.0f°", degrees);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the unbinder after unbinding is what makes onBearingEntity skip updates until
        // the view is created again.
        unbinder.unbind();
        unbinder = null;
    }
}
