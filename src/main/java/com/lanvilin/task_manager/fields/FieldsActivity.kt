/*
 * Hosts the fields list fragment in the sidebar layout and passes it search text, while the
 * fragment reports selection summaries back through the listener. onCreate builds the fragment
 * only when none was restored, and sets the picker options before adding it. In picker mode, back
 * returns the ids of the checked fields as the result.
 */
package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.fields.fields_list.FieldsListFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

/**
 * Fields list screen. With the action SELECT_FIELDS it is a picker: the fields given in
 * SELECT_TASK_FIELDS start checked, and back returns the checked ones in SELECTED_FIELDS. With
 * EXTRA_FIELD_ID it opens that field at once.
 */
class FieldsActivity : BaseSidebarActivity(), SearchListener, FieldsListListener {

    /**
     * Null until onCreate finds or adds the fragment, so search and back use safe calls on it.
     */
    private var fragment: FieldsListFragment? = null
    private val isSelectMode: Boolean
        get() = intent.action == ACTION_SELECT_FIELDS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.fields)
        setContentView(layoutInflater.inflate(R.layout.activity_fields, taskContainer, false))
        // After recreation the fragment manager has already restored the fragment; creating
        // another here would add a second list to the same container.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_field_list) as? FieldsListFragment
        if (fragment == null) {
            fragment = FieldsListFragment().also {
                if (isSelectMode) {
                    it.selectedFields = intent.getLongArrayExtra(SELECT_TASK_FIELDS)
                    it.selectedMode = true
                }
                supportFragmentManager.beginTransaction().add(R.id.fl_field_list, it).commit()
            }
            // This runs only when no fragment was restored, so recreating the activity does not
            // open the editor a second time; -1 means no field was asked for.
            val fieldId = intent.getIntExtra(EXTRA_FIELD_ID, -1)
            if (fieldId != -1) {
                startActivity(Intent(this, FieldEditActivity::class.java).putExtra(EXTRA_FIELD_ID, fieldId))
            }
        }
        if (isSelectMode) toggleToBackMode()
        hideFloatingActions()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        fragment?.search(searchString)
    }

    override fun onFieldSelectAdd(headerText: String) {
        supportActionBar?.subtitle = headerText
    }

    override fun onBackMenuPress() {
        super.onBackMenuPress()
        if (isSelectMode) {
            // A missing fragment yields an empty array; checked fields with foId 3 and 7 give [3,
            // 7].
            val ids = fragment?.getSelectedFieldEntities().orEmpty().map { it.foId.toLong() }.toLongArray()
            setResult(Activity.RESULT_OK, Intent().putExtra(SELECTED_FIELDS, ids))
        }
        finish()
    }

    companion object {
        const val ACTION_SELECT_FIELDS = "com.alvorix.lanvilin.ecu.action.SELECT_FIELDS"
        const val SELECT_TASK_FIELDS = "SELECT_TASK_FIELDS"
        const val SELECTED_FIELDS = "SELECTED_FIELDS"
        const val EXTRA_FIELD_ID = "EXTRA_FIELD_ID"
    }
}
