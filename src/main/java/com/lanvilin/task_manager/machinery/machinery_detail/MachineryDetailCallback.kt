package com.lanvilin.task_manager.machinery.machinery_detail

import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum

/** Host of the machinery editor: titles the screen by the machinery type, and closes it. */
interface MachineryDetailCallback {
    fun onMachineryTypeChanged(type: CategoryTypeEnum)
    fun onMachineryDetailClose()
}
