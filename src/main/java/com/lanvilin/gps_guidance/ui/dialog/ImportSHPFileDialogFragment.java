/*
 * Shows a cancelable dialog with an import message and a preview image, whose message and link
 * come from two string resource ids passed as arguments. Tapping the image opens the link in a
 * custom tab and closes the dialog. The negative button shares the message and link as plain text
 * through a chooser. Both actions read the ids that onCreateDialog stores in fields, so they work
 * only after the dialog has been created.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class ImportSHPFileDialogFragment extends BaseDialogFragment {

    private int resourceMsg;
    private int resourceUrl;

    private static final String MSG = "msg";
    private static final String URL  = "url";

    /**
     * Puts the ids in the arguments bundle rather than in fields, so they survive the fragment
     * being recreated; onCreateDialog reads them back from there.
     */
    public static ImportSHPFileDialogFragment newInstance(int resourceMsg, int resourceUrl) {
        ImportSHPFileDialogFragment shp = new ImportSHPFileDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MSG, resourceMsg);
        args.putInt(URL, resourceUrl);
        shp.setArguments(args);
        return shp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null){
            // A missing key yields -1 instead of a resource id, and that -1 is then handed to
            // translate unchanged.
            resourceMsg = getArguments().getInt(MSG, -1);
            resourceUrl = getArguments().getInt(URL, -1);
        } else {
            // Without arguments, falls back to the lanviLin import message and the SHP import link.
            resourceMsg = R.string.import_file_message_lanvilin;
            resourceUrl = R.string.import_shp_url;
        }
        View view = getThemedLayoutInflater().inflate(R.layout.shp_import_dialog, null);
        TextView textView = view.findViewById(R.id.tv_shp_message);
        textView.setText(translate(resourceMsg));
        view.findViewById(R.id.iv_shp_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLinkInBrowser();
                dismiss();
            }
        });
        setCancelable(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(R.string.field_import))
                .setView(view)
                .setNegativeButton(translate(R.string.send_link), (dialogInterface, which) -> sendLink())
                .create();
    }

    public void sendLink() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT , translate(R.string.field_import));
        // The shared text carries the message on its first line and the link on its second, under
        // the dialog title as subject.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, translate(resourceMsg) + "\n" + translate(resourceUrl));
        startActivity(Intent.createChooser(sharingIntent, translate(R.string.send_link)));
    }

    public void openLinkInBrowser() {
        ActivityUtils.openLinkInCustomTab(getActivity(), translate(resourceUrl), getActivity().getResources().getColor(R.color.colorSelriVelBlack));
    }

}
