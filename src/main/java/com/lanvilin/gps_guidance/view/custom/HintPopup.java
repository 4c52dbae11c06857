/*
 * Shows a small popup that displays a text and is sized to its content. Tapping the content
 * dismisses the popup, then forwards the click to the optional listener.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class HintPopup extends PopupWindow {
    public HintPopup(Context context, CharSequence text, final View.OnClickListener listener) {
        super(context);
        // Inflating with a null root drops any layout params set on the root of the layout file.
        View contentView = LayoutInflater.from(context).inflate(R.layout.hint_popup, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs, so the listener sees the popup
                // already closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        ((TextView) contentView.findViewById(R.id.text)).setText(text);
        // Measuring with UNSPECIFIED on both axes gives the content's natural size, which becomes
        // the popup's fixed width and height below.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(contentView);
        setFocusable(true);
        setHeight(contentView.getMeasuredHeight());
        setWidth(contentView.getMeasuredWidth());
    }
}
