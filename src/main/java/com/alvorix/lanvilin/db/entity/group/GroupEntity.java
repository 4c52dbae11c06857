package com.alvorix.lanvilin.db.entity.group;

/**
 * A group heading of an expandable list (e.g. a category); its name keys the group's items.
 */
public class GroupEntity {

    private final int id;
    private final String groupName;

    public GroupEntity(int id, String groupName) {
        this.id = id;
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    /**
     * The same id under the name the list loaders use.
     */
    public int getGroupId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }
}
