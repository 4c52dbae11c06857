package com.lanvilin.task_manager.crop

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.crop.crop_detail.CropDetailCallback
import com.lanvilin.task_manager.crop.crop_detail.CropDetailFragment
import com.lanvilin.task_manager.dialogs.colors.ColorSelectDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

/**
 * Crop screen: hosts the crop editor (extra EXTRA_CROP_ID; none or -1 for a new crop). The crop's
 * colour is picked from the palette dialog.
 */
class CropActivity : BaseSidebarActivity(), SearchListener, CropDetailCallback {

    private var fragment: CropDetailFragment? = null
    private var colorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.crop)
        setContentView(layoutInflater.inflate(R.layout.activity_crop_detail, taskContainer, false))
        fragment = supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) as? CropDetailFragment
        if (fragment == null) {
            fragment = CropDetailFragment.newInstance(intent.getIntExtra(EXTRA_CROP_ID, -1)).also {
                supportFragmentManager.beginTransaction().add(R.id.fl_container, it, CropDetailFragment.TAG).commit()
            }
        }
        toggleToBackMode()
        hideFloatingActions()
    }

    /** Save, and Delete for a stored crop, in the toolbar. */
    override fun setupOptionsMenu(menu: Menu) {
        super.setupOptionsMenu(menu)
        addMenu(menu.findItem(R.id.menu_save))
        if (intent.getIntExtra(EXTRA_CROP_ID, -1) != -1) addMenu(menu.findItem(R.id.menu_delete))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_save -> true.also { fragment?.onSaveClick() }
        R.id.menu_delete -> true.also { fragment?.deleteCrop() }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCropDetailPickColorClick() {
        colorDialog = ColorSelectDialog(this) { color ->
            fragment?.updateColor(color)
            colorDialog?.dismiss()
        }.show()
    }

    override fun onCropDetailClose() {
        finish()
    }

    override fun onBackMenuPress() {
        super.onBackMenuPress()
        finish()
    }

    companion object {
        const val EXTRA_CROP_ID = "EXTRA_CROP_ID"
    }
}
