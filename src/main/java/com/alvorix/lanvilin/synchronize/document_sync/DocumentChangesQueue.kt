/*
 * Keeps an ordered list of pending document changes in memory and mirrors it in a persistent
 * Storage, which also supplies the initial contents. Additions are written to storage first.
 * Removals happen only through per-thread transactions. poll() needs an open transaction. Each
 * polled change is recorded there, so a later commit deletes those changes from storage and a
 * rollback puts them back at the head of the queue.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import java.util.AbstractQueue
import java.util.LinkedList

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException

import org.spatialite.database.SQLiteDatabase

class DocumentChangesQueue(
    private val storage: Storage
) : AbstractQueue<DocumentChange>() {

    /**
     * Loaded from storage once, when the queue is built, so changes persisted before a restart are
     * queued again.
     */
    private var changes: LinkedList<DocumentChange> = storage.restore()
    /**
     * Keyed by thread. Each list holds the changes polled since that thread's beginTransaction.
     */
    private val transactionsMap = HashMap<Thread, LinkedList<DocumentChange>>()
    /**
     * DocumentSender sets this to its current batch size before each saveChanges call.
     */
    var maxSend: Int = Int.MAX_VALUE

    override val size: Int get() = changes.size

    override fun offer(documentChange: DocumentChange): Boolean {
        return try {
            // The change enters the in-memory list only if storage reports it saved. A
            // ChangesSaveException makes the offer fail with the queue unchanged.
            storage.saveChange(documentChange) && changes.offer(
                documentChange
            )
        } catch (e: ChangesSaveException) {
            false
        }
    }

    fun offer(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Boolean {
        return try {
            // A row id of -1 from the transactional save counts as failure, and the change is then
            // left out of memory.
            storage.saveChangeTransaction(documentChange, sqLiteDatabase) != -1L && changes.offer(documentChange)
        } catch (e: ChangesSaveException) {
            false
        }
    }

    override fun iterator(): MutableIterator<DocumentChange> {
        return changes.iterator()
    }

    // Every polled change is recorded in each open transaction so it can be rolled back.
    override fun poll(): DocumentChange? {
        if (transactionsMap.isEmpty()) throw IllegalStateException("You have to call beginTransaction first")
        val change = changes.poll()
        if (change != null) transactionsMap.values.forEach { transactions -> transactions.add(change) }
        return change
    }

    override fun peek(): DocumentChange? {
        return changes.peek()
    }

    fun beginTransaction(thread: Thread) {
        // Calling this again for the same thread discards its earlier record without rolling it
        // back.
        transactionsMap[thread] = LinkedList()
    }

    @Throws(ChangesSaveException::class)
    fun commitTransaction(thread: Thread): Boolean {
        val transaction = transactionsMap[thread]
        if (transaction != null) {
            // The record is dropped only when storage confirms the removal, so a failed commit can
            // still be rolled back.
            val isSaved = storage.removeChanges(transaction)
            if (isSaved) {
                transactionsMap.remove(thread)
            }
            return isSaved
        }
        return false
    }

    fun rollbackTransaction(thread: Thread) {
        val transaction = transactionsMap[thread]
        if (transaction != null) {
            // Taking from the end of the record and pushing to the front restores the original
            // order. For polled A then B, B goes in first, then A, giving A, B.
            while (!transaction.isEmpty()) {
                changes.offerFirst(transaction.pollLast())
            }
            transactionsMap.remove(thread)
        }
    }
}
