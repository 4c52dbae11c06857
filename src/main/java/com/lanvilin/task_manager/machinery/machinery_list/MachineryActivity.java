/*
 * Shows a swipe-to-refresh list of machinery. It is used either to open entries for editing or to
 * pick a set of entries and return their ids to the caller. readExtras fills the mode flags and
 * any preselected ids. initControls builds the layout and the floating add menu. initData wires
 * the Epoxy controller and the presenter, then asks the presenter to load; the presenter reports
 * back through setMachineryList and setSelectedMachinery. Edit screens are opened for a result,
 * and a returning result reloads the list. Sync callbacks for the RB_VEHICLE case reload the data
 * and stop the refresh spinner.
 */
package com.lanvilin.task_manager.machinery.machinery_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.machinery.MachineryEditActivity;
import com.lanvilin.task_manager.machinery.machinery_list.adapter.MachineryController;
import com.lanvilin.task_manager.machinery.machinery_list.presenter.MachineryPresenterImpl;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.DocumentLoaderListener;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.SyncCase;

@Deprecated
public class MachineryActivity extends BaseSidebarActivity implements SwipeRefreshLayout.OnRefreshListener, DocumentLoaderListener, FloatingMenuClickListener, MachineryView {

    public static final String SELECTED_MACHINERY = "SELECTED_MACHINERY";
    public static final String CREATE_SELECTED_MACHINERY = "CREATE_SELECTED_MACHINERY";
    public static final String SELECT_MODE = "SELECT_MODE";
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final int SELECT_TYPE_VEHICLE = 1;
    public static final int SELECT_TYPE_MACHINERY = 2;

    /**
     * Prefix for the screen title; the empty string means the plain machinery title is used.
     */
    private String operationTypeName = "";
    private boolean isSelectedMode;
    /**
     * Ids passed in as already selected; stays null when the extras do not carry
     * SELECTED_MACHINERY.
     */
    private int[] selectedItem;
    private FloatingMenuLoader floatingMenuLoader;
    /**
     * -1 means no fixed select type; otherwise SELECT_TYPE_VEHICLE or SELECT_TYPE_MACHINERY. This
     * value decides the floating menu, the add type and how taps are handled in selection mode.
     */
    private int selectTypeVal = -1;
    private MachineryPresenterImpl presenter;
    private MachineryController controller;

    @Override
    protected void initControls(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.list_container, null));
        refreshListener = this;
        addSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.spl_refresh));

        // The floating menu is built only when selectTypeVal is -1 and no loader exists yet; in
        // any other case the field is cleared and createMenu receives null.
        if (selectTypeVal == -1 && floatingMenuLoader == null) {
            floatingMenuLoader = FloatingMenuLoader.createMachineryMenu(this);
        } else {
            floatingMenuLoader = null;
        }

        createMenu(floatingMenuLoader);
    }

    @Override
    protected void initData() {
        RecyclerView rvEntityList = findViewById(R.id.rv_entity_list);
        controller = new MachineryController(this);
        controller.setSelectListener(this);
        rvEntityList.setLayoutManager(new LinearLayoutManager(this));
        rvEntityList.setAdapter(controller.getAdapter());

        presenter = new MachineryPresenterImpl(this);
        presenter.onAttachView(this);
        // With a fixed select type, the incoming selection is replaced by an empty array before
        // loading.
        if(selectTypeVal!=-1){
            selectedItem = new int[0];
        }
        // selectedItem may still be null here when neither the extras nor an earlier result
        // supplied ids.
        presenter.loadMachinery(selectedItem, selectTypeVal);

        if (isSelectedMode) {
            activateSelect();
        }

        if (this.operationTypeName.equals("")) {
            setTitle(R.string.common_machinery);
        } else {
            setTitle(this.operationTypeName + ": " + getString(R.string.common_machinery));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and the custom code 1 reload the list, but only RESULT_OK checks for the
        // id of a newly created entry.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null && b.containsKey(MachineryActivity.CREATE_SELECTED_MACHINERY)) {
                    resetSelectedList(b.getInt(MachineryActivity.CREATE_SELECTED_MACHINERY, -1));
                }
            }
            initData();
        } else if (resultCode == 1) {
            initData();
        }
    }

    /**
     * Appends newMachineryId to the end of the selection, growing the array by one. For example,
     * [4, 7] plus 9 gives [4, 7, 9], and a null selection plus 9 gives [9].
     */
    private void resetSelectedList(int newMachineryId) {
        if (selectedItem == null) {
            selectedItem = new int[1];
            selectedItem[0] = newMachineryId;
        } else {
            int[] newItems = new int[selectedItem.length + 1];
            for (int i = 0; i < newItems.length; i++) {
                if (i == selectedItem.length) {
                    newItems[i] = newMachineryId;
                } else {
                    newItems[i] = selectedItem[i];
                }
            }
            selectedItem = newItems;
        }
    }

    @Override
    protected void onAddClick() {
        // VEHICLE is chosen only for SELECT_TYPE_VEHICLE; -1 and SELECT_TYPE_MACHINERY both open
        // the editor for TRAILER.
        openMachineryEditScreen(selectTypeVal == SELECT_TYPE_VEHICLE ? CategoryTypeHelper.CategoryTypeEnum.VEHICLE : CategoryTypeHelper.CategoryTypeEnum.TRAILER);
    }

    @Override
    public void search(String searchString) {
        presenter.search(searchString);

    }


    @Override
    public void activateSelect() {
        this.isSelectedMode = true;
    }

    @Override
    public void onSelect(int id) {
        // Outside selection mode, a tap opens the editor for that id with the POL category. In
        // selection mode, the presenter updates its selection instead.
        if (!isSelectedMode) {
            Intent intent = new Intent(this, MachineryEditActivity.class);
            intent.putExtra("EXTRA_VEHICLE_FO_ID", id);
            intent.putExtra("CATEGORY_TYPE_VEHICLE", CategoryTypeHelper.CategoryTypeEnum.POL);
            startActivityForResult(intent, 0);
        } else {
            if (selectTypeVal == -1) {
                presenter.updateSelection(id);
            } else {
                // With a fixed select type, the selected-id array is also requested right away,
                // which is the same request onBackMenuPress makes to end selection mode.
                presenter.updateSelection(id);
                presenter.getSelectedIdsArray();
            }
        }
    }

    @Override
    protected boolean readExtras(Bundle fromWhere) {
        // A null bundle leaves every field at its default and still counts as success.
        if (fromWhere == null) {
            return true;
        }

        isSelectedMode = fromWhere.getBoolean(SELECT_MODE);
        selectTypeVal = fromWhere.getInt(SELECT_TYPE, -1);

        selectedItem = fromWhere.getIntArray(SELECTED_MACHINERY);
        operationTypeName = fromWhere.getString("TASK_OPERATION_TYPE_NAME", "");
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the mode flag and the select type are written here; selectedItem and
        // operationTypeName are not kept.
        outState.putBoolean(SELECT_MODE, isSelectedMode);
        outState.putInt(SELECT_TYPE, selectTypeVal);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.machinery_menu, menu);
        toggleToBackMode();
        setTitle(this.operationTypeName.equals("") ? getString(R.string.common_machinery) : this.operationTypeName + ": " + getString(R.string.common_machinery));
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity and then still passes the item to super; search
                // returns early without calling super.
                finish();
                break;
            case R.id.menu_search:
                displaySearchView(true);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onDocumentsUpdate(SyncCase controlSyncCase, boolean needUpdate) {
        // Only RB_VEHICLE is handled. The list reloads only when needUpdate is set, but the
        // spinner is stopped either way.
        if (controlSyncCase == SyncCase.RB_VEHICLE) {
            if (needUpdate) {
                initData();
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onCancelDocumentsUpdate(SyncCase syncCase) {
        if (syncCase != SyncCase.RB_VEHICLE) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onUserAccept(String errorMessage) {

    }

    @Override
    public void onRefresh() {
        // Starts a sync for RB_VEHICLE; the spinner is stopped later by onDocumentsUpdate or
        // onCancelDocumentsUpdate.
        loadDocuments(SyncCase.RB_VEHICLE);
    }

    @Override
    public void onFloatingMenuClick(FloatingMenuData menuData) {
        // The menu tag must be a CategoryTypeEnum; any other tag type makes this cast throw
        // ClassCastException.
        openMachineryEditScreen((CategoryTypeHelper.CategoryTypeEnum)menuData.getTag());
        collapseFloatingMenu();
    }

    @Override
    public void onFloatingMenuReload() {
    }


    @Override
    public void setMachineryList(Map<String, ? extends List<? extends VehicleDataForView>> machineryMap) {

        // The second flag is true only in selection mode with no fixed select type.
        controller.setData(machineryMap, isSelectedMode && selectTypeVal == -1);
    }

    @Override
    public void setSelectedMachinery(int[] idsArray) {
        // Returns the chosen ids to the caller under SELECTED_MACHINERY with RESULT_OK, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra(SELECTED_MACHINERY, idsArray);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackMenuPress() {
        // Back first leaves search mode. Otherwise, in selection mode it requests the selected
        // ids; in any other case it closes the screen.
        if (isSearch) {
            isSearch = false;
            toggleToBackMode();
            setTitle(this.operationTypeName.equals("") ? getString(R.string.common_machinery) : this.operationTypeName + ": " + getString(R.string.common_machinery));
        } else if (isSelectedMode) {
            presenter.getSelectedIdsArray();
        } else {
            finish();
        }
    }

    private void openMachineryEditScreen(CategoryTypeHelper.CategoryTypeEnum machineryType) {
        Intent intent = new Intent(this, MachineryEditActivity.class);
        // Id -1 tells the editor to create a new entry of the given type.
        intent.putExtra("EXTRA_VEHICLE_FO_ID", -1);
        intent.putExtra("CATEGORY_TYPE_VEHICLE", machineryType);
        startActivityForResult(intent, 0);
    }


}
