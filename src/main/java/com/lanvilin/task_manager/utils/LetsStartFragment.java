/*
 * Fragment that shows an empty-state prompt made of an image, a localized message and a "just tap"
 * line with the add-button icon. newInstance stores the image and message resource ids in the
 * arguments, readExtras copies them into fields, and initControls puts them on the views.
 */
package com.lanvilin.task_manager.utils;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.lanviLinHelper;

public class LetsStartFragment extends BaseFragment {

    public static final String IMAGE_ID = "IMAGE_ID";
    public static final String MSG_ID = "MSG_ID";

    private int resMsgId;
    private int resImageId;

    public static LetsStartFragment newInstance(int imageId, int msgId) {
        LetsStartFragment f = new LetsStartFragment();
        // Supply image and message ids as arguments.
        Bundle args = new Bundle();
        args.putInt(IMAGE_ID, imageId);
        args.putInt(MSG_ID, msgId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        return inflater.inflate(R.layout.lets_start_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        // Views are looked up through the activity, not the fragment's view, so this works only
        // once the fragment's layout is attached to the activity's view tree.
        ImageView imageView = (ImageView) getActivity().findViewById(R.id.iv_type_icon);
        imageView.setImageResource(resImageId);
        TextView tvLetsStartText = (TextView) getActivity().findViewById(R.id.tv_lets_start_text);
        tvLetsStartText.setText(Html.fromHtml(LocalizationUtilKt.translate(getString(resMsgId))));
        TextView tvJustTap = (TextView) getActivity().findViewById(R.id.tv_just_tap);
        tvJustTap.setText(lanviLinHelper.createImageText(getActivity(),
                R.drawable.ic_fab,
                LocalizationUtilKt.translate(getString(R.string.just_tap))));
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing key makes getInt return 0, which is not a valid resource id.
            resImageId = extras.getInt(IMAGE_ID);
            resMsgId = extras.getInt(MSG_ID);
        }
        // Returns true even when extras are null, leaving both ids at 0.
        return true;
    }
}
