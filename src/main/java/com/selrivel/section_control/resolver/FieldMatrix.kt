/*
 * Stores a grid of section types as one byte per cell, with rows by columns cells. Single-cell
 * reads and writes convert through the type's byte value and treat out-of-range cells as UNKNOWN
 * without writing. setValues fills a rectangle while holding the write lock of a lock the matrix
 * owns. Equality and hashing compare the dimensions and every cell.
 */
package com.selrivel.section_control.resolver

import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.utils.saveArrayToBinary
import java.io.File
import java.util.concurrent.locks.ReentrantReadWriteLock

class FieldMatrix(
    val rows: Int,
    val columns: Int,
    private val array: Array<ByteArray> = Array(rows) { ByteArray(columns) }
) {

    private val lock = ReentrantReadWriteLock()

    fun setValue(row: Int, column: Int, type: SectionType) {
        if (isOutOfIndices(row, column)) return
        array[row][column] = type.value
    }

    // The start corner and the last cell filled must be valid indices, or nothing is written. The row and column ends are
    // exclusive: rowFrom 2, rowTo 5 fills rows 2, 3 and 4.
    fun setValues(rowFrom: Int, rowTo: Int, columnFrom: Int, columnTo: Int, type: SectionType) {
        if (isOutOfIndices(rowFrom, columnFrom)) return
        if (isOutOfIndices(rowTo - 1, columnTo - 1)) return
        val readLock = lock.readLock()
        // Read locks held by this thread must be released before the write lock can be taken
        val readCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        // readCount is 0 when this thread already holds the write lock, since it can then take the
        // lock again as is.
        repeat(readCount) { readLock.unlock() }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            for (row in rowFrom until rowTo) {
                array[row].fill(type.value, columnFrom, columnTo)
            }
        } finally {
            // Read locks are taken back before the write lock is released, so no other writer can
            // come in between; ReentrantReadWriteLock allows this downgrade.
            repeat(readCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    // Returns the type the cell held before the write.
    fun getAndSetValue(row: Int, column: Int, type: SectionType): SectionType {
        if (isOutOfIndices(row, column)) return SectionType.UNKNOWN
        val oldValue = array[row][column]
        array[row][column] = type.value
        return SectionType.fromByte(oldValue)
    }

    fun getValue(row: Int, column: Int): SectionType {
        if (isOutOfIndices(row, column)) return SectionType.UNKNOWN
        return SectionType.fromByte(array[row][column])
    }

    fun saveMatrix(file: File) = saveArrayToBinary(array, file)


    fun printArray(size: Int = 0) {
        // Rows print in reverse order, and size 0 prints everything: with 10 rows and size 3, rows
        // 9, 8 and 7 print, each cut to columns 0 to 2.
        for (row in this.array.reversed().take(if (size == 0) this.array.size else size)) {
            println(row.take(if (size == 0) row.size else size).joinToString(" "))
        }
    }

    // Bounds come from rows and columns, not from the array's own sizes.
    private fun isOutOfIndices(row: Int, column: Int) =
        row < 0 || row >= rows || column < 0 || column >= columns

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldMatrix) return false

        if (rows != other.rows) return false
        if (columns != other.columns) return false
        if (!array.contentDeepEquals(other.array)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rows
        result = 31 * result + columns
        // contentDeepHashCode matches contentDeepEquals, so equal matrices hash the same.
        result = 31 * result + array.contentDeepHashCode()
        return result
    }
}
