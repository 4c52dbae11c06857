// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage, not served): the copy runs at once and the
// outcome is held in a real play-services Task, so listeners are called as Firebase calls them.
package com.google.firebase.storage

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class UploadTask private constructor(private val task: Task<TaskSnapshot>, private val snapshot: TaskSnapshot?) {

    class TaskSnapshot(val bytesTransferred: Long)

    val isSuccessful: Boolean
        get() = task.isSuccessful

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): UploadTask {
        snapshot?.let { listener.onProgress(it) }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): UploadTask {
        task.addOnFailureListener(listener)
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> =
        task.addOnCompleteListener(listener)

    fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        task.continueWithTask(continuation)

    internal companion object {
        fun run(copy: () -> Long): UploadTask = try {
            val snapshot = TaskSnapshot(copy())
            UploadTask(Tasks.forResult(snapshot), snapshot)
        } catch (e: Exception) {
            UploadTask(Tasks.forException(e), null)
        }
    }
}
