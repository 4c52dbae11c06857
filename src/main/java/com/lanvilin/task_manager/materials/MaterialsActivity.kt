/*
 * Opens the material editor inside the sidebar layout and closes the screen on back. The editor
 * fragment is created only when none with its tag exists, so after a recreation the restored one
 * is kept and the intent extras are not read again.
 */
package com.lanvilin.task_manager.materials

import android.os.Bundle
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.materials.material_detail.MaterialDetailFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

/**
 * Material screen: hosts the material editor (extras EXTRA_MATERIAL_ID and EXTRA_MATERIAL_TYPE;
 * none or -1 for a new material).
 */
class MaterialsActivity : BaseSidebarActivity(), SearchListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.materials)
        setContentView(layoutInflater.inflate(R.layout.activity_material_detail, taskContainer, false))
        if (supportFragmentManager.findFragmentByTag(MaterialDetailFragment.TAG) == null) {
            val fragment = MaterialDetailFragment.newInstance(
                intent.getIntExtra(EXTRA_MATERIAL_ID, -1),
                intent.getIntExtra(EXTRA_MATERIAL_TYPE, -1)
            )
            // commit runs later, so the new fragment cannot be found by its tag for the rest of
            // this onCreate.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment, MaterialDetailFragment.TAG).commit()
        }
        toggleToBackMode()
        hideFloatingActions()
    }

    override fun onBackMenuPress() {
        super.onBackMenuPress()
        // The base handling runs first; finish then closes this screen.
        finish()
    }

    companion object {
        const val EXTRA_MATERIAL_ID = "EXTRA_MATERIAL_ID"
        const val EXTRA_MATERIAL_TYPE = "EXTRA_MATERIAL_TYPE"
    }
}
