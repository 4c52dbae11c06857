/*
 * Abstract base for a dialog in which the user picks one of several option views, shown either as
 * swipeable pages with previous and next buttons or as a radio group. The mode comes from the
 * arguments, or else from whether the app runs on a phone, and is fixed in onCreate before
 * onCreateDialog builds the matching layout. A subclass supplies the layout holding the options,
 * sets each one up by position, reacts to selections and provides the dialog builder.
 * getSelectedItem and setSelectedItem then read or move the selection in whichever widget the mode
 * uses.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fragment that appears in a dialog.
 * Based on ViewPager and RadioGroup(depends on MODE)
 */
@Deprecated
abstract public class OptionSelectorDialogFragment extends BaseDialogFragment {

    protected int mode;
    private ViewPager pager;
    private RadioGroup radioGroup;
    private int selectedItem;

    @IntDef ({MODE_PAGER, MODE_RADIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public static final int MODE_PAGER = 0;
    public static final int MODE_RADIO = 1;
    public static String ARG_MODE = "mode";

    protected TextView tvDescription1;
    protected TextView tvDescription2;

    private static @Mode int getDefaultMode() {
        return lanviLinApplication.isPhone ? MODE_PAGER : MODE_RADIO;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // An explicit mode argument wins over the device default; any value other than MODE_PAGER
        // leads to the radio layout, because only MODE_PAGER selects the pager below.
        mode = args != null && args.containsKey(ARG_MODE) ? args.getInt(ARG_MODE) : getDefaultMode();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int dialogLayoutRes = mode == MODE_PAGER ? R.layout.option_selector_dialog_pager : R.layout.option_selector_dialog_radio;
        View view = getThemedLayoutInflater().inflate(dialogLayoutRes, null);

        tvDescription1 = view.findViewById(R.id.tv_description1);
        tvDescription2 = view.findViewById(R.id.tv_description2);

        if (mode == MODE_PAGER) {

            final ImageButton btnPrev = view.findViewById(R.id.pager_prev);
            final ImageButton btnNext = view.findViewById(R.id.pager_next);
            pager = view.findViewById(R.id.pager);
            // Each direct child the pager holds after this inflation becomes one page, indexed by
            // its child position, and the same holds for the radio group below.
            getThemedLayoutInflater().inflate(getOptionsLayout(), pager, true);

            for (int i = 0; i < pager.getChildCount(); i++) {
                initOptionView(pager.getChildAt(i), i);
            }

            final int childCount = pager.getChildCount();
            pager.setOffscreenPageLimit(childCount);
            pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dialog_padding_medium));
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return childCount;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Pages are matched by view id, so each option view needs its own id for the
                    // pager to tie a page to its position.
                    return view.getId() == (int) object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Returns the id of the already attached child as the page key instead of
                    // adding a view, which is why destroyItem has nothing to remove.
                    return pager.getChildAt(position).getId();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                }
            });
            btnPrev.setOnClickListener(v -> {
                // ViewPager clamps the target to the page range, so Prev on the first page and
                // Next on the last leave the page as it is.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            });
            btnNext.setOnClickListener(v -> {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            });

        } else {

            radioGroup = view.findViewById(R.id.radio_group);
            getThemedLayoutInflater().inflate(getOptionsLayout(), radioGroup, true);
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                initOptionView(radioGroup.getChildAt(i), i);
            }

            // Sets the checked state on every Checkable child itself, leaving only the view with
            // checkedId checked. selectedItem is updated only here; in pager mode
            // getSelectedItem reads the pager's current page instead.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // When the check is cleared, checkedId is -1, no child matches, and
                    // selectedItem keeps its previous value.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View v = group.getChildAt(i);
                        if (v instanceof Checkable) {
                            ((Checkable) v).setChecked(v.getId() == checkedId);
                        }
                        if (v.getId() == checkedId) {
                            selectedItem = i;
                            onOptionViewSelected(v, i);
                        }
                    }
                }
            });
        }

        return createDialog()
                .setView(view)
                .create();
    }


    public int getSelectedItem() {
        // Before onCreateDialog has run in pager mode, pager is null and the stored selectedItem,
        // 0 by default, is returned.
        return mode == MODE_PAGER && pager != null ? pager.getCurrentItem() : selectedItem;
    }

    public void setSelectedItem(int position) {
        if (mode == MODE_PAGER) {
            // Needs the dialog to be created first, since pager and radioGroup are assigned only
            // in onCreateDialog.
            pager.setCurrentItem(position);

        } else {

            View view = radioGroup.getChildAt(position);
            // A position outside the children gives null and is ignored. A valid one goes through
            // check(), so the change listener updates selectedItem and calls onOptionViewSelected.
            if (view != null) {
                radioGroup.check(view.getId());
            }
        }
    }

    abstract protected @LayoutRes int getOptionsLayout();

    abstract protected void initOptionView(View optionView, int position);

    /**
     * Called only in radio mode, from the change listener; page changes in pager mode never reach
     * it.
     */
    abstract protected void onOptionViewSelected(View optionView, int position);

    /**
     * The option layout is set as the view on the returned builder, so a subclass provides title
     * and buttons but not the content.
     */
    abstract protected AlertDialog.Builder createDialog();
}
