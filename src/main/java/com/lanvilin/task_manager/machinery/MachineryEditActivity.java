/*
 * Shows a screen that hosts one MachineryDetailFragment for editing a vehicle or implement. Intent
 * extras choose the item id and category, and an id of -1 marks a new item. The fragment reports
 * back through the callback: a type change updates the title and a close finishes the activity.
 * For an existing item, a delete menu entry asks for confirmation and then hands the delete to the
 * fragment.
 */
package com.lanvilin.task_manager.machinery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvilin.task_manager.machinery.machinery_detail.MachineryDetailCallback;
import com.lanvilin.task_manager.machinery.machinery_detail.MachineryDetailFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

public class MachineryEditActivity extends BaseToolBarActivity implements MachineryDetailCallback {

    public static final String EXTRA_VEHICLE_FO_ID = "EXTRA_VEHICLE_FO_ID";
    public static final String CATEGORY_TYPE_VEHICLE = "CATEGORY_TYPE_VEHICLE";
    /**
     * -1 means no existing item; it also hides the delete menu entry.
     */
    private int rbVehicleFoId = -1;
    private CategoryTypeHelper.CategoryTypeEnum categoryTypeVehicle;
    private MachineryDetailFragment machineryDetailFragment;

    private static final String CHARACTER_SET = "+-()/ N,.;#*";
    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects any edit once the field already holds more than three characters, even an
            // edit that would replace text.
            if (dest.length() > 3) return "";
            // Drops input whose whole text appears within CHARACTER_SET. A typed "+" or "N" is
            // blocked, but a pasted "A+" passes because the full string is not contained.
            if (source != null && CHARACTER_SET.contains("" + source)) {
                return "";
            }
            // Returning null keeps the source text unchanged.
            return null;
        }
    };

    @Override
    protected void initControls(Bundle state) {
        toolbar.setNavigationIcon(R.drawable.ic_close);
        setContentView(getLayoutInflater().inflate(R.layout.activity_machinery_detail, null));
        hideFloatingActions();
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing id falls back to -1, but a missing category stays null and is passed to
            // the fragment as is.
            rbVehicleFoId = extras.getInt(EXTRA_VEHICLE_FO_ID, -1);
            categoryTypeVehicle = (CategoryTypeHelper.CategoryTypeEnum) extras.getSerializable(CATEGORY_TYPE_VEHICLE);
        } else {
            rbVehicleFoId = -1;
            // Without extras the screen creates a new vehicle.
            categoryTypeVehicle = CategoryTypeHelper.CategoryTypeEnum.VEHICLE;
        }
        return true;
    }

    @Override
    protected void initData() {
        // The fragment is added only when it was just created. One already held, or found in the
        // fragment manager, is not added a second time.
        if (initNewMachineryDetailFragment())
            addFragment(machineryDetailFragment, "MachineryDetailFragment", R.id.fl_container);
    }

    @Override
    public void onBackPressed() {
        // Sends the back press to onBackClick instead of the default back handling.
        onBackClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // The delete entry is hidden for unsaved items.
        if (rbVehicleFoId == -1) {
            final MenuItem deleteItem = menu.findItem(R.id.menu_delete);
            deleteItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            showDeleteMachineryDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMachineryTypeChanged(CategoryTypeHelper.CategoryTypeEnum type) {
        if (type == CategoryTypeHelper.CategoryTypeEnum.TRAILER)
            setTitle(R.string.common_implement);
        else
            setTitle(R.string.common_vehicle);
    }

    @Override
    public void onMachineryDetailClose() {
        finish();
    }

    private void showDeleteMachineryDialog() {
        new AlertDialogFactory(this,
                translate(R.string.common_warning),
                translate(R.string.dlg_machinery_delete_confirm),
                translate(R.string.common_ok),
                translate(R.string.common_cancel),
                (dialog, which) -> {
                    // Only the positive button deletes; any other button does nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        machineryDetailFragment.deleteMachinery();
                    }
                }).create().show();
    }

    /**
     * @return true if a new fragment was created
     */
    private boolean initNewMachineryDetailFragment() {
        // An early return keeps a second initData call from adding another fragment.
        if (machineryDetailFragment != null)
            return false;
        // This tag must match the one passed to addFragment, or a restored fragment would not be
        // found.
        machineryDetailFragment = (MachineryDetailFragment) getSupportFragmentManager().findFragmentByTag("MachineryDetailFragment");

        if (machineryDetailFragment == null) {
            machineryDetailFragment = MachineryDetailFragment.Companion.newInstance(categoryTypeVehicle, rbVehicleFoId);
            return true;
        } else
            return false;
    }
}
