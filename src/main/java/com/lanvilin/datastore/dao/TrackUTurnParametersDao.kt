/*
 * Declares queries on track_u_turn_parameters, looked up by id, by track id or by uri. The
 * single-row getters cap the IN list with LIMIT 1, while the getAll variants return every match.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.TrackUTurnParameters

@Dao
abstract class TrackUTurnParametersDao : BaseDao<TrackUTurnParameters>() {

    /**
     * Passing several ids still yields one row. With no ORDER BY, which matching row comes back is
     * not fixed.
     */
    @Query("SELECT * FROM track_u_turn_parameters WHERE id in (:trackUTurnParameterId) LIMIT 1")
    abstract fun getById(vararg trackUTurnParameterId: Int): TrackUTurnParameters

    @Query("SELECT * FROM track_u_turn_parameters WHERE id in (:trackUTurnParameterId)")
    abstract fun getAllById(vararg trackUTurnParameterId: Int): List<TrackUTurnParameters>

    /**
     * Unlike getById, the return type is nullable, so a track with no parameters row comes back as
     * null.
     */
    @Query("SELECT * FROM track_u_turn_parameters WHERE track_id in (:trackId) LIMIT 1")
    abstract fun getByTrackId(vararg trackId: Int): TrackUTurnParameters?

    @Query("SELECT * FROM track_u_turn_parameters WHERE track_id in (:trackId)")
    abstract fun getAllByTrackId(vararg trackId: Int): List<TrackUTurnParameters>

    @Query("SELECT * FROM track_u_turn_parameters ORDER BY id DESC")
    abstract fun getAll(): List<TrackUTurnParameters>

    @Query("SELECT * FROM track_u_turn_parameters WHERE uri = :trackUTurnParameterUri")
    abstract fun getByUri(trackUTurnParameterUri: String): TrackUTurnParameters?
}
