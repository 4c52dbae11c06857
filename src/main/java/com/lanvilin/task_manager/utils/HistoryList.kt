/*
 * Keeps an undo and redo history: push adds a new current state and drops any redo steps, while
 * undo and redo move the last entry between two stacks.
 */
package com.lanvilin.task_manager.utils

class HistoryList<T> {

    private val steps: MutableList<T> = mutableListOf()
    private val forwardSteps: MutableList<T> = mutableListOf()


    fun push(action: T) {
        steps.add(action)
        forwardSteps.clear()
    }


    /**
     * Returns the state that is current after undoing. Call only when canUndo is true, because
     * with fewer than two steps this throws.
     */
    fun undo(): T {
        val undoAction = steps.removeAt(steps.lastIndex)
        forwardSteps.add(undoAction)
        return steps.last()
    }


    fun redo(): T {
        val redoAction = forwardSteps.removeAt(forwardSteps.lastIndex)
        steps.add(redoAction)
        return steps.last()
    }

    fun canUndo() = steps.size > 1

    fun canRedo() = forwardSteps.isNotEmpty()
}
