/*
 * Builds the lists of FloatingMenuData that FloatingMenuAdapter turns into buttons. Each static
 * factory fills a list from one of three sources: enum values, fixed string resources, or entity
 * types read from the content resolver. It then wraps the list in a loader. Most items get a tag:
 * an enum value, an EntityType or PRESCRIPTION_TAG. A click handler reads that tag to tell items
 * apart. The adapter receives the same list object through getFloatingMenuDataList, so later
 * changes to it are seen by both.
 */
package com.lanvilin.task_manager.core.floating_menu;

import android.content.Context;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.CreateFieldType;
import com.alvorix.lanvilin.enums.ExportReportType;

import java.util.ArrayList;
import java.util.List;

public class FloatingMenuLoader {

    /**
     * Tag of the extra prescription item, a String rather than an EntityType, so a click handler
     * has to check the tag's type before casting it.
     */
    public final static String PRESCRIPTION_TAG = "PRESCRIPTION_TAG";

    /**
     * Held by reference, not copied, so the caller's list and this loader stay the same object.
     */
    List<FloatingMenuData> floatingMenuDataList;

    public FloatingMenuLoader(List<FloatingMenuData> floatingMenuDataList) {
        this.floatingMenuDataList = floatingMenuDataList;
    }

    public List<FloatingMenuData> getFloatingMenuDataList() {
        return floatingMenuDataList;
    }

    public static FloatingMenuLoader createFloatingMenuLoader(Context context,
                                                              FloatingTypes floatingTypes) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        // A null floatingTypes throws NullPointerException here. A value matched by none of the
        // branches keeps the empty list and yields a loader with zero items.
        if (floatingTypes.equals(FloatingTypes.TASKS)) {
            if ((floatingMenuDataList = fillMenuList(context, EntityTypeCode.FIELD_OPERATION)) == null)
                return null;
        } else if (floatingTypes.equals(FloatingTypes.FIELDS)) {
            // One item per CreateFieldType constant, in declaration order, all brown with a grey
            // pressed color and tagged with the constant itself.
            for (CreateFieldType type : CreateFieldType.values()) {
                FloatingMenuData floatingMenuData = new FloatingMenuData(
                        LocalizationUtilKt.translate(context.getString(type.getStringId())),
                        R.color.tm_brown, R.color.tm_grey, type.getDrawableId());
                floatingMenuData.setTag(type);
                floatingMenuDataList.add(floatingMenuData);
            }
        } else if (floatingTypes.equals(FloatingTypes.MATERIALS)) {
            floatingMenuDataList = fillMenuList(context, EntityTypeCode.MATERIAL);
        } else if (floatingTypes.equals(FloatingTypes.POI)) {
            floatingMenuDataList = fillMenuList(context, EntityTypeCode.POI);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Puts the database task types first and then appends the prescription item, so the
     * prescription entry is always the last button.
     */
    public static FloatingMenuLoader createTaskTypeWithPrescriptionOptionFloatingMenuLoader(Context context) {
        List<FloatingMenuData> floatingMenuDataList = fillMenuList(context, EntityTypeCode.FIELD_OPERATION);
        floatingMenuDataList.add(getPrescriptionTaskTypeMenu(context));
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Loads the entity types whose group equals the enum constant's name, e.g. "MATERIAL" for
     * EntityTypeCode.MATERIAL. It returns a fresh list, which is empty when no types match.
     */
    private static List<FloatingMenuData> fillMenuList(final Context context, final EntityTypeCode entityTypeCode) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        List<EntityType> entityTypes = EntityTypesDBHelper.getEntityTypeByGroup(context.getContentResolver(), entityTypeCode.name());
        for (EntityType entityType : entityTypes) {
            // A type without a color gets the default chemicals item, as in the other loaders.
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            FloatingMenuData floatingMenuData;
            if (entityType.getEntityTypeColor() == null) {
                // Titles here come straight from the string resource and skip
                // LocalizationUtilKt.translate, unlike the enum-based items.
                floatingMenuData = new FloatingMenuData(context.getString(entityType.getStringName()),
                        R.color.tm_green, R.color.tm_grey, R.drawable.ic_chemicals);
            } else {
                // This path uses the five-argument constructor with white as the last argument,
                // whereas createMaterialsMenuLoader and createPoisMenuLoader use the four-argument
                // form for the same data.
                floatingMenuData = new FloatingMenuData(
                        Color.parseColor(entityType.getEntityTypeColor()), context.getString(entityType.getStringName()),
                        R.color.tm_grey,
                        entityType.getIcon(), R.color.white);
            }
            floatingMenuData.setTag(entityType);
            floatingMenuDataList.add(floatingMenuData);
        }
        return floatingMenuDataList;
    }

    /**
     * Two items in fixed order, vehicle at position 0 and trailer at position 1, each tagged with
     * its CategoryTypeEnum value.
     */
    public static FloatingMenuLoader createMachineryMenuLoader(Context context) {
        FloatingMenuData fmd;
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.vehicles)),
                R.color.tm_orange, R.color.tm_grey, R.drawable.ic_tractor);
        fmd.setTag(CategoryTypeHelper.CategoryTypeEnum.VEHICLE);
        floatingMenuDataList.add(fmd);
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.implements_)),
                R.color.tm_brown, R.color.tm_grey, R.drawable.ic_machinery_white);
        fmd.setTag(CategoryTypeHelper.CategoryTypeEnum.TRAILER);
        floatingMenuDataList.add(fmd);
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Same two tags and order as createMachineryMenuLoader; only the colors and icons differ, with
     * a white normal color and black_12 when pressed.
     */
    public static FloatingMenuLoader createMachineryMenu(Context context) {
        FloatingMenuData fmd;
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.vehicles)),
                R.color.white, R.color.black_12, R.drawable.ic_tractor_new_1);
        fmd.setTag(CategoryTypeHelper.CategoryTypeEnum.VEHICLE);
        floatingMenuDataList.add(fmd);
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.implements_)),
                R.color.white, R.color.black_12, R.drawable.ic_implement_new);
        fmd.setTag(CategoryTypeHelper.CategoryTypeEnum.TRAILER);
        floatingMenuDataList.add(fmd);
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Unlike the FIELDS branch of createFloatingMenuLoader, which walks every CreateFieldType,
     * this offers only MANUAL and GPS, with MANUAL first.
     */
    public static FloatingMenuLoader createGeometryMeasure(Context context) {
        FloatingMenuData fmd;
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(CreateFieldType.MANUAL.getStringId())),
                R.color.tm_brown, R.color.tm_grey, CreateFieldType.MANUAL.getDrawableId());
        fmd.setTag(CreateFieldType.MANUAL);
        floatingMenuDataList.add(fmd);
        fmd = new FloatingMenuData(LocalizationUtilKt.translate(context.getString(CreateFieldType.GPS.getStringId())),
                R.color.tm_blue, R.color.tm_grey, CreateFieldType.GPS.getDrawableId());
        fmd.setTag(CreateFieldType.GPS);
        floatingMenuDataList.add(fmd);
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Works on a list the caller already holds, so it does no database query of its own.
     */
    public static FloatingMenuLoader createMaterialsMenuLoader(Context context, List<EntityType> entityTypes) {
        FloatingMenuData floatingMenuData;
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        for (EntityType entityType : entityTypes) {
            // Types without an old name are dropped, so the menu can have fewer items than
            // entityTypes. For example, three types of which one has a null old name give two
            // buttons.
            if (entityType.getEntityTypeOldName() == null)
                continue;
            // Entity types without a color get the default chemicals icon.
            if (entityType.getEntityTypeColor() == null) {
                floatingMenuData = new FloatingMenuData(context.getString(entityType.getStringName()),
                        R.color.tm_green, R.color.tm_grey, R.drawable.ic_chemicals);

            } else {
                floatingMenuData = new FloatingMenuData(
                        Color.parseColor(entityType.getEntityTypeColor()), context.getString(entityType.getStringName()),
                        R.color.tm_grey,
                        entityType.getIcon());
            }
            floatingMenuData.setTag(entityType);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Same mapping as createMaterialsMenuLoader but with no filter, so every entity type given
     * becomes exactly one item.
     */
    public static FloatingMenuLoader createPoisMenuLoader(Context context, List<EntityType> entityTypes) {
        FloatingMenuData floatingMenuData;
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        for (EntityType entityType : entityTypes) {
            if (entityType.getEntityTypeColor() == null) {
                floatingMenuData = new FloatingMenuData(context.getString(entityType.getStringName()),
                        R.color.tm_green, R.color.tm_grey, R.drawable.ic_chemicals);
            } else {
                // Color.parseColor throws IllegalArgumentException for a malformed color string,
                // which aborts the whole menu build.
                floatingMenuData = new FloatingMenuData(
                        Color.parseColor(entityType.getEntityTypeColor()), context.getString(entityType.getStringName()),
                        R.color.tm_grey,
                        entityType.getIcon());
            }
            floatingMenuData.setTag(entityType);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    public int getCount() {
        return floatingMenuDataList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public FloatingMenuData getItem(int position) {
        return floatingMenuDataList.get(position);
    }

    /**
     * Needs no Context, because each title comes from the enum's own getName and is then passed
     * through translate.
     */
    public static FloatingMenuLoader createExportMenuLoader() {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        for (ExportReportType exportReportType : ExportReportType.values()) {
            FloatingMenuData floatingMenuData = new FloatingMenuData(
                    LocalizationUtilKt.translate(exportReportType.getName()), R.color.tm_orange, R.color.tm_grey,
                    exportReportType.getImageRes(), -1);
            floatingMenuData.setTag(exportReportType);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Nine items in this fixed order, from fields at position 0 to photo at position 8. No setTag
     * call is made, so only the position and title distinguish them.
     */
    public static FloatingMenuLoader createEditTaskMenu(Context context) {

        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.fields)),
                R.color.white, R.color.white_50, R.drawable.ic_field_n));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.tracks)),
                R.color.white, R.color.white_50, R.drawable.ic_add_task_track));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.materials)),
                R.color.white, R.color.white_50, R.drawable.ic_material_new));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_vehicle)),
                R.color.white, R.color.white_50, R.drawable.ic_tractor_new));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_implement)),
                R.color.white, R.color.white_50, R.drawable.ic_implement_new));

        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_prescription_map)),
                R.color.white, R.color.white_50, R.drawable.ic_prescription_map));

        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.worker)),
                R.color.white, R.color.white_50, R.drawable.ic_worker));

        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.geo_json)),
                R.color.white, R.color.white_50, R.drawable.ic_geojson));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.photo)),
                R.color.white, R.color.white_50, R.drawable.ic_create_photo));

        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Two untagged items, add photo and attach file, with transparent normal and pressed colors.
     */
    public static FloatingMenuLoader createPickImageMenu(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.add_photo)),
                R.color.transparent, R.color.transparent, R.drawable.ic_create_photo));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.attach_file)),
                R.color.transparent, R.color.transparent, R.drawable.ic_media_folder));

        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Public so other code can add the prescription entry to its own list. Its title is not passed
     * through translate, unlike most titled items here.
     */
    public static FloatingMenuData getPrescriptionTaskTypeMenu(Context context) {
        FloatingMenuData prescriptionMap = new FloatingMenuData(context.getString(R.string.common_prescription_map),
                R.color.transparent, R.color.transparent, R.drawable.ic_prescription_map);

        prescriptionMap.setTag(PRESCRIPTION_TAG);
        return prescriptionMap;
    }

}
