/*
 * Builds a header bar that switches between a title and a text search field, and sends each change
 * to the field's text to the SearchListener. The constructor inflates the layout, takes its views
 * and wires the icon click and the text watcher; callers place the result of getView() in their
 * own layout. Each tap on the icon flips searchFlag, which decides together the icon, which of
 * title or field is visible, and whether the keyboard is raised or hidden.
 */
package com.lanvilin.task_manager.core.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class SearchView implements View.OnClickListener {

    private AppCompatImageView ivSearchClear;
    private LinearLayout llSearch;
    private EditText etSearchView;
    private TextView tvChooseHeader;
    /**
     * False until the first icon tap; true while the search field is shown instead of the title.
     */
    private boolean searchFlag;
    private Activity activity;
    private SearchListener searchListener;

    public SearchView(final Activity activity, SearchListener searchListener, String searchName) {
        this.activity = activity;
        this.searchListener = searchListener;
        // The inflated root is not kept; only its children are stored, and getView() hands out the
        // ll_search child rather than this root.
        View choose_fields = activity.getLayoutInflater().inflate(R.layout.choose_fields, null);
        llSearch = (LinearLayout) choose_fields.findViewById(R.id.ll_search);
        ivSearchClear = (AppCompatImageView) choose_fields.findViewById(R.id.search_clear);
        etSearchView  = (EditText) choose_fields.findViewById(R.id.search_view);
        tvChooseHeader = (TextView) choose_fields.findViewById(R.id.tv_choose_header);

        tvChooseHeader.setText(searchName);

        // searchFlag is still false here, so the search icon is shown first and the close icon
        // only appears after a tap.
        int iconId = searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px;
        ivSearchClear.setImageResource(iconId);
        ivSearchClear.setColorFilter(activity.getResources().getColor(R.color.tm_green));
        ivSearchClear.setOnClickListener(this);
        // textWatcher is a field initializer, so it has already run before the constructor body
        // and is non-null here.
        etSearchView.addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged acts; every edit, typed or set in code, sends the whole current text to
     * the listener.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null listener is allowed; edits are then ignored.
            if (searchListener != null) {
                searchListener.search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {
        searchFlag = !searchFlag;
        int iconId = searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px;
        ivSearchClear.setImageResource(iconId);
        tvChooseHeader.setVisibility(searchFlag ? View.GONE : View.VISIBLE);
        etSearchView.setVisibility(searchFlag ? View.VISIBLE : View.GONE);
        // Clearing the field on close fires the watcher, so the listener gets one last search with
        // an empty string.
        if (!searchFlag) {
            etSearchView.setText("");
        }

        if (searchFlag) {
            // Simulate a tap so the search field gains focus and shows the keyboard
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // A down then an up event at coordinates 0,0 make up one tap inside the field.
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
        } else {
            // On close the keyboard is hidden through the field's window token, the same field
            // that was focused on open.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchView.getWindowToken(), 0);
        }
    }

    public View getView() {
        return llSearch;
    }
}
