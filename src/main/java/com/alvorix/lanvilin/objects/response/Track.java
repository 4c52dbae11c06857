/*
 * Wraps a JSON response describing a recorded track whose points are kept in a GeoJSON-style
 * "features" array. Scalar properties such as id, sync status, times, length and name are read
 * from and written to keys of responseObj. Reads fall back to a default when a key is missing or
 * unreadable: -1 for id, 0 for numbers and an empty name. Writes only log their failures.
 * TrackPoint objects are appended to and rebuilt from that same features array, while imei is the
 * one value kept in a plain field and not in the JSON.
 */
package com.alvorix.lanvilin.objects.response;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.map.RecBounds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Track extends ResponseObject {

    /**
     * Holds the fully qualified class name, set in init.
     */
    private String LOGTAG;

    private String imei;

    //for storage GeoJson
    private JSONArray features;

    public Track(){
        init();
    }

    /**
     * init runs after the superclass constructor, so the features lookup sees the object built
     * from response.
     */
    public Track(String response) throws JSONException {
        super(response);
        init();
    }

    /**
     * After init, features is never null, because a missing "features" key gives an empty array. A
     * loaded array is the one inside responseObj, so added points appear there. An array made by
     * cleanPoints is also placed in responseObj.
     */
    private void init(){
        LOGTAG = Track.class.getName();
        try{
            features = responseObj.getJSONArray("features");
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "features is not set");
            cleanPoints();
        }
    }


    /**
     * Reads the "FoId" key; -1 means it is missing or not readable as an int.
     */
    public int getId(){
        int mId;
        try{
            mId = responseObj.getInt("FoId");
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "id is not set");
            mId = -1;
        }
        return mId;
    }

    public void setId(int value){
        try{
            responseObj.put("FoId", value);
        }
        catch (JSONException e){
           LOG.w(LOGTAG, "error set id");
        }
    }


    /**
     * Counts the entries of features, giving 0 if the array is null.
     */
    public int getPointsCount(){
        return (features != null) ? features.length() : 0;
    }

    /**
     * Replaces the array instead of clearing it, so a features reference fetched earlier keeps its
     * old points and is no longer inside responseObj.
     */
    public void cleanPoints(){
        features = new JSONArray();
        try{
            responseObj.put("features", features);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set features");
        }
    }


    /**
     * An index out of range or an entry that is not an object is logged and gives null; otherwise
     * each call wraps that entry in a new TrackPoint.
     */
    public TrackPoint getPointItem(int i){
        if (features != null) {
            try {
                JSONObject jsonObj = features.getJSONObject(i);
                return new TrackPoint(jsonObj);
            } catch (JSONException e) {
                LOG.e(LOGTAG, "error get point item from features", e);
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * Appends the point's response JSON to features; nothing happens if features is null.
     */
    public void addPointItem(TrackPoint point){
        if (features != null) {
            features.put(point.getResponseObject());
        }
    }

    /**
     * Entries that cannot be read show up as null elements in the returned list.
     */
    public ArrayList<TrackPoint> getTrackPoints(){
        ArrayList<TrackPoint> list = new ArrayList<>();
        for (int i=0; i<getPointsCount(); i++){
            list.add(getPointItem(i));
        }
        return list;
    }

    /**
     * Clears first, so the list replaces the existing points rather than extending them; an empty
     * list leaves an empty features array.
     */
    public void setTrackPoint(ArrayList<TrackPoint> list){
        cleanPoints();
        for(TrackPoint p : list){
            addPointItem(p);
        }
    }


    /**
     * Returns a new RecBounds from its no-argument constructor without looking at the points.
     */
    public RecBounds getBox(){
        return new RecBounds();
    }

    public String getImei(){
        return imei;
    }

    public void setImei(String imei){
        this.imei = imei;
    }

    /**
     * Stored through put as a long but read with getInt; a missing key is logged and gives 0.
     */
    public long getSyncStatus(){
        long value;
        try{
            value = responseObj.getInt("SyncStatus");
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "SyncStatus is not set");
            value = 0;
        }
        return value;
    }

    public void setSyncStatus(long value){
        try{
            responseObj.put("SyncStatus", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set SyncStatus");
        }
    }


    /**
     * A missing "StartTime" gives 0 without logging, as "EndTime" does below.
     */
    public long getStartTime(){
        long time;
        try{
            time = responseObj.getLong("StartTime");
        }
        catch (JSONException e){
            time = 0;
        }
        return time;
    }

    public void setStartTime(long value){
        try{
            responseObj.put("StartTime", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set StartTime");
        }
    }


    public long getEndTime(){
        long time;
        try{
            time = responseObj.getLong("EndTime");
        }
        catch (JSONException e){
            time = 0;
        }
        return time;
    }

    public void setEndTime(long value){
        try{
            responseObj.put("EndTime", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set EndTime");
        }
    }

    /**
     * Read as an int and widened to long; a missing "length" key gives 0.
     */
    public long getLength(){
        long value = 0;
        try{
            value = responseObj.getInt("length");
        }
        catch (JSONException e){
            // not set, keep 0
        }
        return value;
    }

    public void setLength(long value){
        try{
            responseObj.put("length", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set length");
        }
    }

    /**
     * Same pattern as getLength for the "TrackMoId" key.
     */
    public long getTrackMoId(){
        long value = 0;
        try{
            value = responseObj.getInt("TrackMoId");
        }
        catch (JSONException e){
            // not set, keep 0
        }
        return value;
    }

    public void setTrackMoId(long value){
        try{
            responseObj.put("TrackMoId", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set TrackMoId");
        }
    }

    /**
     * A missing "Name" key gives an empty string rather than null.
     */
    public String getName(){
        String value;
        try{
            value = responseObj.getString("Name");
        }
        catch (JSONException e){
            value = "";
        }
        return value;
    }

    /**
     * Passing null removes the "Name" key, because JSONObject.put with a null value drops that
     * mapping.
     */
    public void setName(String value){
        try{
            responseObj.put("Name", value);
        }
        catch (JSONException e){
            LOG.w(LOGTAG, "error set name");
        }
    }


}
