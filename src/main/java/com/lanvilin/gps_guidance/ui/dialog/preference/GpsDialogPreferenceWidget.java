/*
 * Builds a compound preference row by inflating a fixed layout into this frame and binding its
 * value editor, title, icon and info button. The constructor reads this widget's styled attributes
 * to fill in the icon, title and info text. It then passes a second attribute set to the value
 * editor so the editor configures itself. Taps on the icon are forwarded to the info button, whose
 * default click shows the stored info text as a long toast. Setting a click listener through this
 * class replaces that toast behaviour.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;

/**
 * Layout widget for dialog widget
 * 
 */
public class GpsDialogPreferenceWidget extends FrameLayout
{

    /**
     * Value dialog preference widget
     */
    EditTextDecimalAdjust etValue;
    /**
     * Title dialog preference widget
     */
    TextView tvTitle;
    /**
     * Icon dialog preference widget
     */
    ImageView ivIcon;

    /**
     * Info button
     */
    ImageButton ibInfo;

    /**
     * Text for the info button's default click. It stays null unless set by an attribute or the
     * setter, and while it is null a tap shows nothing.
     */
    private CharSequence infoText;

    public GpsDialogPreferenceWidget(Context context)
    {
        this(context, null);
    }

    public GpsDialogPreferenceWidget(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GpsDialogPreferenceWidget(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Attaching the inflated children to this frame lets the findViewById calls below resolve
        // them. Those calls depend on the layout using these framework ids.
        LayoutInflater.from(context).inflate(R.layout.gps_dialog_preference_widget, this, true);

        etValue = (EditTextDecimalAdjust) findViewById(android.R.id.input);
        tvTitle = (TextView) findViewById(android.R.id.text1);
        ivIcon = (ImageView) findViewById(android.R.id.icon);
        ibInfo = (ImageButton) findViewById(android.R.id.button1);

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.GpsDialogPreferenceWidget);
        // Only attributes actually present in the XML are visited, so a missing icon or title
        // keeps whatever the layout defines.
        for (int i = 0; i < attrArray.getIndexCount(); i++) {
            int attr = attrArray.getIndex(i);
            switch (attr) {
            case 0: // icon
                ivIcon.setImageResource(attrArray.getResourceId(attr, 0));
                break;
            case 1: // title
                tvTitle.setText(attrArray.getText(attr));
                break;
            case 2: // info text
                infoText = attrArray.getText(attr);
                break;
            }
        }
        attrArray.recycle();

        attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjust);
        // The same attrs are read again against the editor's styleable, so XML placed on this
        // widget also sets the editor's options.
        etValue.configure(attrArray);
        attrArray.recycle();

        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Icon taps go through the info button, so whichever listener is currently on it
                // runs.
                ibInfo.performClick();

            }

        });

        ivIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ivIcon.onTouchEvent(event);
                // The event is passed to both views' own touch handling. The info button's return
                // value decides whether the gesture counts as consumed.
                return ibInfo.onTouchEvent(event);
            }

        });
        ibInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The null check stops toString from throwing when no info text was given.
                if (infoText != null) {
                    MessageToast.showToastInfo(context, infoText.toString(),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l)
    {
        // The listener goes on the info button, not on the frame, and it replaces the toast
        // listener set in the constructor.
        ibInfo.setOnClickListener(l);
    }

    public CharSequence getInfoText()
    {
        return infoText;
    }

    public void setInfoText(CharSequence infoText)
    {
        this.infoText = infoText;
    }

}
