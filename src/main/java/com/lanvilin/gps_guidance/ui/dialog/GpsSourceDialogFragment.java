/*
 * Offers GPS sources as options of OptionSelectorDialogFragment and applies the one chosen. The
 * gpsSources array maps option positions to provider types, and icons, titles and descriptions are
 * parallel arrays for the leading entries. Selecting an option rewrites the description and
 * rewires the positive button. That button either applies the source at once or, for external
 * Bluetooth, opens GpsSourceBtDeviceDialogFragment with this fragment as its listener, which later
 * calls back into onGpsSourceSelected. onGpsSourceSelected stores the provider or leaves demo mode
 * with it, turns autosteer off, recreates the location provider and notifies the activity and the
 * listener.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManager;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.text.HtmlListTagHandler;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.WholeTextSpannableString;

import java.util.Arrays;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

@Deprecated
public class GpsSourceDialogFragment extends OptionSelectorDialogFragment implements GpsSourceBtDeviceDialogFragment.OnBtDeviceSelectedListener {

    private static final String ARG_RECORDER_TYPE = "recorder_type";

    private int[] icons;
    private CharSequence[] sourceTitles;
    private CharSequence[] sourceDescs;
    private LocationProvider.ProviderType[] gpsSources;
    private RecorderType recorderType;
    private OnGpsSourceSelectedListener listener;

    /**
     * Sets ARG_MODE to 1 in the arguments. newInstance adds the recorder type to this same bundle,
     * so both values travel together.
     */
    public GpsSourceDialogFragment() {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, 1);
        setArguments(args);
    }

    public static GpsSourceDialogFragment newInstance(RecorderType recorderType) {
        GpsSourceDialogFragment fragment = new GpsSourceDialogFragment();
        Bundle args = fragment.getArguments();
        args.putSerializable(ARG_RECORDER_TYPE, recorderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // icons, sourceTitles and sourceDescs hold two entries each, in the same order as the
        // first two gpsSources entries.
        icons = new int[] {
                R.drawable.gps_source_internal,
                R.drawable.gps_source_external,
        };

        sourceTitles = new CharSequence[] {
                translate(R.string.gps_source_internal),
                translate(R.string.gps_source_external),
        };

        sourceDescs = new CharSequence[] {
                translateHtml(R.string.gps_source_internal_desc_short),
                translateHtml(R.string.gps_source_external_desc_short),
        };

        gpsSources = new LocationProvider.ProviderType[] {
                LocationProvider.ProviderType.INTERNAL,
                LocationProvider.ProviderType.EXTERNAL_BT,
                LocationProvider.ProviderType.EXTERNAL_SOCKET,
                LocationProvider.ProviderType.ASB,
                LocationProvider.ProviderType.ASB_L2,
                LocationProvider.ProviderType.MOVING_ROVER,
                LocationProvider.ProviderType.STEER_READY
        };

        // Null when the no-argument constructor is used; onOptionViewSelected enables the positive
        // button only in that case. With a recorder type, the button is disabled and upgrade text
        // is shown.
        recorderType = (RecorderType) getArguments().getSerializable(ARG_RECORDER_TYPE);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        tvDescription1.setVisibility(View.GONE);
        tvDescription2.setMovementMethod(LinkMovementMethod.getInstance());
        // The selection is applied on show, after the option views exist. The clamp against
        // icons.length keeps a stored later provider type from selecting an option with no icon.
        dialog.setOnShowListener(dialogInterface -> {
            // A stored provider not among the shown options falls back to the first option.
            int selectedItem = Arrays.asList(gpsSources).indexOf(lanviLinSettings.getProviderType());
            setSelectedItem(selectedItem == -1 || selectedItem >= icons.length ? 0 : selectedItem);
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In landscape the dialog window is widened to the full screen width.
        if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );
            }
        }
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.gps_source_dialog_fragment_items;
    }

    @Override
    protected AlertDialog.Builder createDialog() {
        // The positive button gets a null listener here; the real handler is attached in
        // onOptionViewSelected. Setting it on the button itself bypasses the dialog's automatic
        // dismiss, so the dialog stays open while the Bluetooth device dialog is shown.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_2Option_Wide)
                .setTitle(translate(R.string.gps_source_title))
                .setNegativeButton(translate(R.string.common_cancel), null)
                .setPositiveButton(translate(R.string.lets_go), null);
    }

    @Override
    protected void onOptionViewSelected(View view, int position) {
        // The button's text, enabled state and click handler are reset on every selection, so they
        // always reflect the current option.
        boolean isAvailable = recorderType == null;
        if (getDialog() != null) {
            Button button = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setText(LocalizationUtilKt.translate(getString(recorderType == null ? R.string.common_save : R.string.lets_go)));
            button.setEnabled(isAvailable);
            button.setOnClickListener(isAvailable ? v -> {
                // External Bluetooth needs both the system feature and an adapter; otherwise a
                // toast is shown and the dialog stays open.
                if (gpsSources[getSelectedItem()] == LocationProvider.ProviderType.EXTERNAL_BT) {
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
                            && BluetoothAdapter.getDefaultAdapter() != null) {
                        GpsSourceBtDeviceDialogFragment btDeviceFragment = new GpsSourceBtDeviceDialogFragment();
                        // With this fragment as listener, choosing a bonded device leads to
                        // onBtDeviceSelected and then onGpsSourceSelected.
                        btDeviceFragment.setListener(this);
                        btDeviceFragment.show(getFragmentManager(), null);
                    } else {
                        MessageToast.showToastMessage(getActivity(), getString(R.string.gps_source_no_external_support), 1);
                    }
                } else {
                    onGpsSourceSelected();
                }
            } : null);
        }
        SpannableStringBuilder desc = new SpannableStringBuilder(sourceDescs[position]);
        // One bullet is added for each recorder type allowed with this provider. The HTML is
        // rendered with HtmlListTagHandler using sizes from screen density: at density 2 the
        // indent is 16 px and the bullet 32 px, and a 40 px text size gives 4 px leading.
        if (recorderType == null && isAvailable) {
            StringBuilder htmlListBuilder = new StringBuilder(translateResourceName(R.string.gps_source_functions_title)).append("<ul>");

            if (ActiveFeaturesManager.canRecordWithProvider( RecorderType.FIELD, gpsSources[position])) {
                addListItem(htmlListBuilder, translateResourceName(R.string.gps_source_functions_field));
            }

            if (ActiveFeaturesManager.canRecordWithProvider(RecorderType.POI, gpsSources[position])) {
                addListItem(htmlListBuilder, translateResourceName(R.string.gps_source_functions_note));
            }

            if (ActiveFeaturesManager.canRecordWithProvider(RecorderType.TRACK, gpsSources[position])) {
                addListItem(htmlListBuilder, translateResourceName(R.string.gps_source_functions_track));
            }

            htmlListBuilder.append("</ul><br>");

            float density = getResources().getDisplayMetrics().density;

            int indentPx = (int) (8 * density);
            int leadingPx = (int) (tvDescription2.getTextSize() / 10);
            int bulletPx = (int) (density * 16);

            desc.append("\n\n").append(
                    Html.fromHtml(
                            htmlListBuilder.toString(),
                            null,
                            new HtmlListTagHandler(indentPx, leadingPx, bulletPx)
                    )
            );

            // If track recording is not allowed with this provider, an upgrade link is appended
            // after the list.
            if (!ActiveFeaturesManager.canRecordWithProvider(RecorderType.TRACK, gpsSources[position])) {
                desc.append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_track_format));
            }

        } else if (!isAvailable) {
            // The upgrade message depends on the recorder type the dialog was opened for, with a
            // general message as fallback.
            if (recorderType == RecorderType.FIELD) {
                desc.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_field));
            } else if (recorderType == RecorderType.TRACK) {
                desc.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_track));
            } else {
                desc.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade));
            }

        }

        // The LinkMovementMethod set in onCreateDialog makes the ClickableSpan in the upgrade text
        // respond to taps.
        tvDescription2.setText(desc);

    }

    private void addListItem(StringBuilder htmlListBuilder, String listItem) {
        htmlListBuilder.append("<li>").append(listItem).append("</li>");
    }

    private String translateResourceName(int res) {
        return LocalizationUtilKt.translate(getResources().getString(res));
    }

    /**
     * Formats a translated string with the translated "upgrade" word made bold, primary-coloured
     * and clickable. Tapping it opens the subscription screen with FROM_NAVIGATION, as the
     * Bluetooth dialog's spinner does.
     */
    private SpannedString makeUpgradeSpannable(int resource) {
        return SpanFormatter.format(translateResourceName(resource),
                new WholeTextSpannableString(translateResourceName(R.string.upgrade))
                        .setSpan(new StyleSpan(Typeface.BOLD))
                        .setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), NewSubscriptionPackageActivity.class);
                                    intent.putExtra("FROM_NAVIGATION", true);
                                    getActivity().startActivity(intent);
                                }
                            }
                        })
                        .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary))));
    }

    @Override
    protected void initOptionView(View optionView, int position) {
        ToggleImageButton ivIcon = (ToggleImageButton) optionView.findViewById(R.id.icon);
        ivIcon.setImageResource(icons[position]);
        TextView tvTitle = (TextView) optionView.findViewById(R.id.title);
        tvTitle.setText(sourceTitles[position]);
    }

    /**
     * The provider type is recorded through DemoMode.exitDemo in demo mode, or through settings
     * otherwise. The activity and the separate listener are each notified, so an activity that is
     * also the listener is called twice. Demo callbacks get DemoMode.isEnabled() as read after any
     * demo exit.
     */
    protected void onGpsSourceSelected() {
        LocationProvider.ProviderType providerType = gpsSources[getSelectedItem()];
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), providerType);
        } else {
            lanviLinSettings.setProviderType(providerType);
        }
        lanviLinSettings.setAutosteerEnabled(false);
        LocationService.recreateLocationProvider();
        if (getActivity() instanceof OnGpsSourceSelectedListener) {
            ((OnGpsSourceSelectedListener) getActivity()).onGpsSourceSelected(recorderType, gpsSources[getSelectedItem()]);
        }
        if (listener != null) {
            listener.onGpsSourceSelected(recorderType, gpsSources[getSelectedItem()]);
        }

        if (getActivity() instanceof DemoMode.DemoModeCallbacks) {
            ((DemoMode.DemoModeCallbacks) getActivity()).onDemoModeEnabledChanged(DemoMode.isEnabled());
        }
        dismiss();
    }

    /**
     * The address is not used here; the Bluetooth dialog has already stored it in preferences.
     */
    @Override
    public void onBtDeviceSelected(String btAddress) {
        onGpsSourceSelected();
    }

    public OnGpsSourceSelectedListener getGpsSourceSelectedListener() {
        return listener;
    }

    public void setGpsSourceSelectedListener(OnGpsSourceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the recorder type the dialog was opened for, which may be null, together with the
     * chosen provider type.
     */
    public interface OnGpsSourceSelectedListener {
        void onGpsSourceSelected(RecorderType recorderType, LocationProvider.ProviderType providerType);
    }
}
