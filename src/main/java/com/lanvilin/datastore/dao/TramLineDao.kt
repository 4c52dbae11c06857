/*
 * Declares tram_line queries. One row can be deleted or have its uri replaced by id. Rows can be
 * read by id, by route id or all at once.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.track.TramLine

@Dao
abstract class TramLineDao : BaseDao<TramLine>() {

    @Query("DELETE FROM tram_line WHERE id = :id")
    abstract fun deleteById(id: Int)

    /**
     * Overwrites only the uri column; an id with no row changes nothing.
     */
    @Query("UPDATE tram_line SET uri = :syncUri WHERE id = :id")
    abstract fun updateTramLineSyncUri(id: Int, syncUri: String)

    @Query("SELECT * FROM tram_line WHERE route_id = :routeId")
    abstract fun getTramLineByRouteId(routeId: Int): TramLine?

    @Query("SELECT * FROM tram_line")
    abstract fun getAll(): List<TramLine>

    @Query("SELECT * FROM tram_line WHERE id = :tramlineId")
    abstract fun getByTramLineId(tramlineId: Int): TramLine?
}
