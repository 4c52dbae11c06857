/*
 * Extends BaseActivity with a toolbar layout, floating action buttons, an optional action-bar
 * spinner, a bottom bar and a shared options menu. onCreate inflates the content, binds the views,
 * installs the toolbar, then runs readExtras, initControls and initData in that order; a failed
 * readExtras finishes the activity and throws. onPostCreate builds the bottom bar and calls the
 * two showBottomBar hooks, so bottom bar actions can be added from then on. Menu selections are
 * routed to whichever listener interfaces the subclass implements.
 */
package com.alvorix.lanvilin.core;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuAdapter;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity;
import com.lanvilin.task_manager.utils.ScrollListenerUtil;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.actionbar.Action;
import com.alvorix.lanvilin.actionbar.BottomBarAction;
import com.alvorix.lanvilin.actionbar.lanviLinBottomBar;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.sidebar.OnMailSendListener;
import com.alvorix.lanvilin.sidebar.ShowSpinnerActionBarListener;
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener;

import java.util.ArrayList;

public abstract class BaseToolBarActivity extends BaseActivity implements lanviLinBottomBar.OnBottomBarClickListener, ScrollListenerUtil.VerticalScrollListener {

    protected Toolbar toolbar;
    protected FloatingActionMenu floatingActionsMenu;
    protected FloatingActionButton fAddButton;
    private lanviLinBottomBar bottomBar;
    protected FrameLayout frameLayout;
    /**
     * Ids for the actions built by createDefaultBottomBar; subclasses match them in
     * onBottomBarActionClick.
     */
    protected final int BOTTOMBAR_CANCEL = 9;
    protected final int BOTTOMBAR_SAVE = 10;
    protected BottomBarAction saveAction;
    protected RelativeLayout taskContainer;
    protected Spinner actionBarSpinner;
    protected Menu menu;
    /**
     * Items made visible through addMenu; cleared on every invalidateOptionsMenu and refilled when
     * onCreateOptionsMenu calls setupOptionsMenu.
     */
    protected ArrayList<MenuItem> activeMenuList = new ArrayList<MenuItem>();
    /**
     * Content view passed to setContentView(View); getView returns it instead of the window's
     * decor view.
     */
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and before any content is set,
        // or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        // The lookups below expect the inflated layout to contain task_container, toolbar,
        // menu_action_button, action_add and fl_main; overrides of onCreateContentView must keep
        // these ids.
        onCreateContentView(savedInstanceState);
        taskContainer = (RelativeLayout) findViewById(R.id.task_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        floatingActionsMenu = (FloatingActionMenu) findViewById(R.id.menu_action_button);
        fAddButton = (FloatingActionButton) findViewById(R.id.action_add);
        fAddButton.setOnClickListener(v -> onAddClick());
        frameLayout = (FrameLayout) findViewById(R.id.fl_main);
        floatingActionsMenu.setClosedOnTouchOutside(true);

        // When the menu opens, the frame background fades from transparent to the floating
        // background colour over 500 ms; when it closes, both layers are transparent, so the tint
        // disappears. The padding is applied in both cases.
        floatingActionsMenu.setOnMenuToggleListener(opened -> {
            TransitionDrawable trans;
            if (opened) {
                trans = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(Color.TRANSPARENT),
                        new ColorDrawable(getResources().getColor(R.color.tm_floating_background))});

            } else {
                trans = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(Color.TRANSPARENT),
                        new ColorDrawable(Color.TRANSPARENT)});

            }

            frameLayout.setBackground(trans);
            trans.startTransition(500);
            int padding = (int) getResources().getDimension(R.dimen.floating_btn_padding);
            frameLayout.setPadding(padding, padding, padding, padding);
        });

        setSupportActionBar(toolbar);
        // The spinner is added only for subclasses that implement ShowSpinnerActionBarListener.
        if (this instanceof ShowSpinnerActionBarListener) {
            setupSpinnerActionBar((ShowSpinnerActionBarListener) this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        enableOverflowButtonInActionbar();
        Bundle extras = getIntent().getExtras();
        // A false readExtras finishes the activity and throws, so initControls and initData never
        // run for that screen.
        if (!readExtras(extras)) {
            finish();
            throw new ClassCastException(LOGTAG + " readExtras is false");
        }
        initControls(savedInstanceState);
        initData();

    }

    protected void setBackButtonRes(int res) {
        getSupportActionBar().setHomeAsUpIndicator(res);
    }

    protected void onCreateContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_toolbar);
    }

    /**
     * Adds the view into taskContainer instead of replacing the window content, so it may only be
     * called after onCreate has bound taskContainer.
     */
    @Override
    public void setContentView(View view) {
        taskContainer.addView(view);
        this.view = view;
    }

    protected void setupOptionsMenu(Menu menu) {

        // Only the task material edit screen gets the save item through this default.
        if (this instanceof TaskMaterialEditActivity) {
            addMenu(menu.findItem(R.id.menu_save));
        }

    }

    protected void addMenu(MenuItem item) {
        item.setVisible(true);
        activeMenuList.add(item);

        // The logout item is given SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW.
        if (item.getItemId() == R.id.menu_logout)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    /**
     * Delete and save reach the subclass only if it implements SidebarOnClickListener, and share
     * only if it implements OnMailSendListener. Home calls onBackClick, and logout asks for
     * confirmation before clearing data and restarting. The method always returns false, so normal
     * menu processing continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_delete) {
            if (this instanceof SidebarOnClickListener) {
                ((SidebarOnClickListener) this).onDeleteClick();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackClick();
        } else if (item.getItemId() == R.id.menu_save) {
            if (this instanceof SidebarOnClickListener) {
                ((SidebarOnClickListener) this).onSaveClick();
            }
        } else if (item.getItemId() == R.id.menu_share) {
            if (this instanceof OnMailSendListener) {
                ((OnMailSendListener) this).onMailSend();
            }
        } else if (item.getItemId() == R.id.menu_logout) {
            new AlertDialogFactory(this,
                    translate(R.string.common_warning),
                    translate(R.string.pref_screen_account_signOut_confirm),
                    translate(R.string.common_ok),
                    translate(R.string.common_cancel),
                    (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {//signOut
                            lanviLinApplication.getInstance().clearDataAndRestartApplication();
                        }
                    }
            )
                    .create()
                    .show();
        }
        return false;
    }

    protected void onBackClick() {
        finish();
    }

    protected void enableOverflowButtonInActionbar() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Forces the private sHasPermanentMenuKey flag to false so the overflow button appears
            // even on devices with a hardware menu key; any reflection failure is ignored.
            java.lang.reflect.Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs the bottom bar, which exists only from onPostCreate, so call it from a showBottomBar
     * hook or later; the save action is kept in saveAction for later changes.
     */
    protected void createDefaultBottomBar() {

        addDividerBottomBarAction(new BottomBarAction(BOTTOMBAR_CANCEL,
                translate(R.string.common_cancel), 2));

        saveAction = new BottomBarAction(BOTTOMBAR_SAVE,
                translate(R.string.common_save), 2);
        saveAction.setTextColor(getResources().getColor(R.color.tm_track_params_divider));
        addBottomBarAction(saveAction);

    }

    /**
     * Null until setContentView(View) has been called.
     */
    public View getView() {
        return view;
    }
    protected void onAddClick() {
    }


    /**
     * Adapter, selection listener and gravity all come from the listener; the display options must
     * include DISPLAY_SHOW_CUSTOM for the spinner view to appear.
     */
    private void setupSpinnerActionBar(ShowSpinnerActionBarListener listener) {
        if (listener != null) {
            View view = getLayoutInflater().inflate(R.layout.layout_actionbar_spinner, null);
            actionBarSpinner = (Spinner) view.findViewById(R.id.action_bar_spinner);
            actionBarSpinner.setAdapter(listener.getAdapter(this));
            actionBarSpinner.setOnItemSelectedListener(listener.OnItemSelectedListener());

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            params.gravity = listener.getGravitySpinner();

            getSupportActionBar().setCustomView(view, params);
        }
    }


    /**
     * Create floating menu from provided {@link FloatingMenuLoader} or hide
     * {@link FloatingActionMenu} and show Single {@link FloatingActionButton}
     *
     * @param floatingMenuLoader - can be null
     */
    protected void createMenu(FloatingMenuLoader floatingMenuLoader) {
        if (floatingMenuLoader != null) {
            new FloatingMenuAdapter(floatingMenuLoader, floatingActionsMenu, this).createMenu(this);
        } else {
            showAddFab();
        }
    }

    /**
     * Show Single {@link FloatingActionButton} and hide floating menu
     */
    private void showAddFab() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.VISIBLE);
    }

    /**
     * Set Activity color
     *
     * @param colorId
     */
    protected void setActivityColorRes(final int colorId) {
        int color = getResources().getColor(colorId);
        setActivityColor(color);
    }

    /**
     * Set Activity color
     *
     * @param color
     */
    protected void setActivityColor(final int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        // The bottom bar is recoloured only once onPostCreate has created it.
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(color);
        }
        fAddButton.setColorNormal(color);
        floatingActionsMenu.setMenuButtonColorNormal(color);


        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // The status bar uses the same hue and saturation with the brightness scaled by 0.76; for
        // example, a brightness of 1.0 becomes 0.76.
        hsv[2] *= 0.76f;
        int colorDark = Color.HSVToColor(hsv);

        getWindow().setStatusBarColor(colorDark);

    }

    protected void setAddSingleBtn() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.VISIBLE);
    }

    protected void collapseFloatingMenu() {
        floatingActionsMenu.close(false);
    }

    protected void hideFloatingActions() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.GONE);
    }

    @Override
    public void onListVerticalScroll(int scrollState) {
        /*
        * empty method
        * */
    }

    protected void hideFab(boolean animate) {
        // Returns early when the button is already hidden, and showFab returns early when it is
        // visible, so repeated calls do not replay the animation.
        if (fAddButton.getVisibility() == View.INVISIBLE || fAddButton.getVisibility() == View.GONE) {
            return;
        }
        fAddButton.hide(animate);
    }

    protected void showFab(boolean animate) {
        if (fAddButton.getVisibility() == View.VISIBLE) {
            return;
        }
        fAddButton.show(animate);
    }


    protected void showFloatingActions() {
        floatingActionsMenu.setVisibility(View.VISIBLE);
    }


    public void setToolbarOverlayed(boolean overlayed) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) taskContainer.getLayoutParams();

        if (overlayed) {
            // A BELOW anchor of 0 removes the rule, so the container starts at the top under an
            // overlaying toolbar; otherwise it is placed below toolbar_container.
            lp.addRule(RelativeLayout.BELOW, 0);
        } else {
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar_container);
        }
        taskContainer.requestLayout();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Created after the subclass's onCreate has finished; the hook that receives the bar runs
        // before the no-argument hook.
        bottomBar = new lanviLinBottomBar(this, this);
        bottomBar.setBottomBarBackground(getResources().getColor(R.color.tm_track_params_divider));
        showBottomBar(bottomBar);
        showBottomBar();
    }

    /**
     * Empty method - may be overridden to fill the bottom bar
     *
     * @param bottomBar
     */
    protected void showBottomBar(lanviLinBottomBar bottomBar) {
        /**Default Implementation**/
    }

    /**
     * Empty method
     */
    protected void showBottomBar() {
        /**Default Implementation**/
    }

    /**
     * add action to the bottom bar
     *
     * @param action
     * @return instance of the view
     */
    public View addBottomBarAction(Action action) {
        // Fails if called before onPostCreate, because bottomBar is still null.
        return bottomBar.addAction(action);
    }

    /**
     * add action to the bottom bar with divider
     *
     * @param action
     * @return instance of the view
     */
    public View addDividerBottomBarAction(Action action) {
        return bottomBar.addAction(action);
    }

    protected lanviLinBottomBar geteFarmerBottomBar() {
        return bottomBar;
    }

    /**
     * bottom bar clicked item
     *
     * @param view
     * @param action
     */
    @Override
    public void onBottomBarActionClick(View view, Action action) {

    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        // BaseActivity.onResume calls this, so the list is emptied and rebuilt on every resume.
        activeMenuList.clear();
    }

    // Deprecated section start

    /**
     * Method for init visual view components
     */
    @Deprecated
    protected void initControls(Bundle savedInstanceState) {
    }

    /**
     * Method for init data
     */
    @Deprecated
    protected void initData() {
    }

    /**
     * Method read and save values, if values incorrect
     * return false
     */
    @Deprecated
    protected boolean readExtras(Bundle extras) {
        return true;
    }

    // Deprecated section end

    protected void addFragment(Fragment fragment, String tag, int containerId) {
        // Placed on the back stack, so the back button removes the fragment again.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(containerId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.task_menu, menu);
        // Subclass items are made visible first; the super call then translates the whole menu and
        // returns true.
        setupOptionsMenu(menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }
}
