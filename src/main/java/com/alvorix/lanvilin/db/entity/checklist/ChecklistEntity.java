/*
 * A checklist item model whose Gson @SerializedName keys ("desc", "youtube_key",
 * "is_video_viewed", "is_checklist_completed", "start_activity") map JSON onto the fields, while
 * the remaining fields use their own names. The constructor fills every field except rowType,
 * which stays null until setRowType is called.
 */
package com.alvorix.lanvilin.db.entity.checklist;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ChecklistEntity extends CommonEntity {

    private String name;
    @SerializedName("desc")
    private String description;
    @SerializedName("youtube_key")
    private String youtubeVideoKey;
    @SerializedName("is_video_viewed")
    private boolean isVideoViewed;
    @SerializedName("is_checklist_completed")
    private boolean isChecklistCompleted;
    /**
     * Filled from the "start_activity" key, so JSON and Java names differ here.
     */
    @SerializedName("start_activity")
    private String startClassAction;
    /**
     * Not annotated, so Gson matches it by the field name "rowType", and the constructor never
     * sets it.
     */
    private String rowType;

    /**
     * rowType is deliberately absent from the parameter list and remains null after construction.
     */
    public ChecklistEntity(String name, String description, String youtubeVideoKey, boolean isVideoViewed,
                              boolean isChecklistCompleted, String startClassAction) {
        this.name = name;
        this.description = description;
        this.youtubeVideoKey = youtubeVideoKey;
        this.isVideoViewed = isVideoViewed;
        this.isChecklistCompleted = isChecklistCompleted;
        this.startClassAction = startClassAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYoutubeVideoKey() {
        return youtubeVideoKey;
    }

    public void setYoutubeVideoKey(String youtubeVideoKey) {
        this.youtubeVideoKey = youtubeVideoKey;
    }

    public boolean isVideoViewed() {
        return isVideoViewed;
    }

    /**
     * Gson reads and writes the isVideoViewed field directly, so this setter and isVideoViewed()
     * are only for Java callers.
     */
    public void setVideoViewed(boolean videoViewed) {
        isVideoViewed = videoViewed;
    }

    public boolean isChecklistCompleted() {
        return isChecklistCompleted;
    }

    public void setChecklistCompleted(boolean checklistCompleted) {
        isChecklistCompleted = checklistCompleted;
    }

    public String getStartClassAction() {
        return startClassAction;
    }

    public void setStartClassAction(String startClassAction) {
        this.startClassAction = startClassAction;
    }

    public String getRowType() {
        return rowType;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }
}
