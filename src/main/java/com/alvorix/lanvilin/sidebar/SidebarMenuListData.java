/*
 * Mutable holder for one sidebar entry: an int menu name and image, a class name, and an optional
 * description, menu type, tint and activity marker. The four constructors set different subsets.
 * Any field a constructor skips keeps its Java default, which is null for the strings and MenuType
 * and 0 for the tint, so readers must allow for those values. Class name and menu type have no
 * setters, so they are fixed once the object is built, while activityMarker can only be set
 * through its setter.
 */
package com.alvorix.lanvilin.sidebar;

public class SidebarMenuListData {

    private int image;
    private String className;
    private int menuName;
    private String description;
    private MenuType menuType;
    private int colorTint;
    private String activityMarker;

    /**
     * This is the only constructor that takes a description; menuType stays null and colorTint
     * stays 0.
     */
    public SidebarMenuListData(int menuName, int image, String description, String className) {
        this.image = image;
        this.menuName = menuName;
        this.description = description;
        this.className = className;
    }

    public SidebarMenuListData(int menuName, int image, String className, MenuType menuType,
                               int colorTint) {
        this.image = image;
        this.menuName = menuName;
        this.className = className;
        this.menuType = menuType;
        this.colorTint = colorTint;
    }

    /**
     * Like the tinted constructor, but colorTint stays 0.
     */
    public SidebarMenuListData(int menuName, int image, String className, MenuType menuType) {
        this.image = image;
        this.menuName = menuName;
        this.className = className;
        this.menuType = menuType;
    }

    /**
     * Minimal form where description and menuType stay null and colorTint stays 0.
     */
    public SidebarMenuListData(int menuName, int image, String className) {
        this.image = image;
        this.menuName = menuName;
        this.className = className;
    }

    public int getImage() {
        return image;
    }

    public String getActivityMarker() {
        return activityMarker;
    }

    public void setActivityMarker(String activityMarker) {
        this.activityMarker = activityMarker;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getMenuName() {
        return menuName;
    }

    public void setMenuName(int menuName) {
        this.menuName = menuName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return this.className;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public int getColorTint() {
        return colorTint;
    }

    public void setColorTint(int colorTint) {
        this.colorTint = colorTint;
    }
}
