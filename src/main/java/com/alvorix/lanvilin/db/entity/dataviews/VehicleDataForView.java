/*
 * Holds one vehicle's settings, read from the current row of a joined cursor, for display and for
 * geometry such as pass width. The constructor copies columns named by several table definitions
 * plus two aliases. It turns integer flags into booleans and a long timestamp into a Date. Public
 * setters let callers adjust values afterwards. Selection state and category type are never filled
 * from the cursor and exist only through their setters.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.lanvilin.domain.entity.vehicle.VehicleType;
import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.Date;

public class VehicleDataForView extends CommonEntity {

	/**
	 * Column names the cursor must expose for values that come from aliases rather than from a
	 * metadata table constant.
	 */
	public static final CommonColumnTable CATEGORY_ID = CommonColumnTable.createLongColumn("categoryId", null);
	public static final CommonColumnTable GL_VEHICLE_ID = CommonColumnTable.createLongColumn("glVehicleId", null);

	/**
	 * These initial values remain when the constructor gets a null or closed cursor: empty
	 * strings, -1 ids and zero measurements.
	 */
	private String name = "";
	private String imei = "";
	@Deprecated
	private int categoryId = -1;
	private int glVehicleId = -1;
	private int rbVehicleId = -1;
	private String uri = "";

	private String inventoryNumber = "";
	private String registrationNumber = "";
	private double implementOffset = 0;
	private double implementHeight = 0;
	private double distanceToImplement = 0;
	private double overlap = 0;
	private String description = "";
	private double minTurnRadius = 0;
	/**
	 * Has no initializer, so it starts at 0.0 like the other measurements.
	 */
	private double coverageWidth;
	private double turnSpeed = 0;
	private double rotationTime = 0;
	private double angleCoefficient = 0;

	@Deprecated
	private CategoryTypeHelper.CategoryTypeEnum categoryType;
	/**
	 * Not read from the cursor; it changes only through setIsSelected.
	 */
	private boolean isSelected;
	private Date vehicleYear;
	/**
	 * Holds the same raw VEHICLE_YEAR value that vehicleYear wraps, kept as a plain long.
	 */
	private long vehicleYearLong;
	/**
	 * Kept as the stored string; getVehicleType converts it on every call.
	 */
	private String vehicleType;
	private boolean isReversible = false;
	private boolean hasSections = false;
	
	public VehicleDataForView(Cursor cursor) {
		super();
		if (cursor != null && !cursor.isClosed()) {
			// Reads the current row only; the cursor position is left as it was.
			setCategoryId(getIntByName(cursor, CATEGORY_ID.getName())); 
			setGlVehicleId(getIntByName(cursor, GL_VEHICLE_ID.getName())); 
			setRbVehicleId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ID_COLUMN.getName()));
			setName(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName()));
			setUri(getStringByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.URI_COLUMN.getName()));
			setInventoryNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName()));
			setRegistrationNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName()));
			setDescription(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName()));
			// The year column is read twice: here it is wrapped into a Date as milliseconds since
			// the epoch, and below it is stored again as a raw long.
			setVehicleYear(new Date(getLongByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName())));
			setCoverageWidth(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName()));
			setVehicleYearLong(getLongByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName()));
			// Looked up by the literal column name imei rather than a metadata constant, so the
			// query must expose a column with exactly that name.
			imei = getStringByName(cursor, "imei");
			setImplementOffset(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName()));
			setDistanceToImplement(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName()));
			setImplementHeight(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName()));
			setOverlap(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET.getName()));
			setMinTurnRadius(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName()));
			setTurnSpeed(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED.getName()));
			setRotationTime(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME.getName()));
			setAngleCoefficient(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName()));
			// Integer flag: only a stored 1 gives true, so 0, 2 or any other value reads as false.
			// HAS_SECTIONS below follows the same rule.
			setReversible(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName()) == 1);
			setVehicleType(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()));
			setHasSections(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS.getName()) == 1);
		}
	}

	public void setImplementHeight(double implementHeight) {
		this.implementHeight = implementHeight;
	}

	public double getImplementHeight() {
		return implementHeight;
	}


	public String getName() {
		return name;
	}

	public String getImei() {
		return imei;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInventoryNumber() {
		return inventoryNumber;
	}

	public void setInventoryNumber(String inventoryNumber) {
		this.inventoryNumber = inventoryNumber;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	public int getCategoryId() {
		return categoryId;
	}
	
	private void setCategoryId(int catId) {
		categoryId = catId;
	}	


	public int getGlVehicleId() {
		return glVehicleId;
	}

	private void setGlVehicleId(int glVehicleId) {
		this.glVehicleId = glVehicleId;
	}

	public int getRbVehicleId() {
		return rbVehicleId;
	}

	private void setRbVehicleId(int rbVehicleId) {
		this.rbVehicleId = rbVehicleId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Requires categoryType to have been set through a setter, since the constructor leaves it
	 * null and ordinal() is called on it directly.
	 */
	public int getCategoryTypeIndex() {
		return categoryType.ordinal();
	}

	@Deprecated
	public void setCategoryTypeByIndex(int categoryType) {
		CategoryTypeHelper.CategoryTypeEnum[] values = CategoryTypeHelper.CategoryTypeEnum.values();
		this.categoryType = values[categoryType];
	}

	public CategoryTypeHelper.CategoryTypeEnum getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(CategoryTypeHelper.CategoryTypeEnum categoryType) {
		this.categoryType = categoryType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getVehicleYear() {
		return vehicleYear;
	}

	public void setVehicleYear(Date vehicleYear) {
		this.vehicleYear = vehicleYear;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public double getCoverageWidth() {
		return coverageWidth;
	}

	public void setCoverageWidth(double coverageWidth) {
		this.coverageWidth = coverageWidth;
	}

	public long getVehicleYearLong() {
		return vehicleYearLong;
	}

	public void setVehicleYearLong(long vehicleYearLong) {
		this.vehicleYearLong = vehicleYearLong;
	}

	public double getDistanceToImplement() {
		return distanceToImplement;
	}

	public double getImplementOffset() {
		return implementOffset;
	}



	public void setDistanceToImplement(double distanceToImplement) {
		this.distanceToImplement = distanceToImplement;
	}

	public void setImplementOffset(double implementOffset) {
		this.implementOffset = implementOffset;
	}

	public double getOverlap() {
		return overlap;
	}

	public void setOverlap(double overlap) {
		this.overlap = overlap;
	}

	public double getMinTurnRadius() {
		return minTurnRadius;
	}


	public double getTurnSpeed() {
		return turnSpeed;
	}

	public void setTurnSpeed(double turnSpeed) {
		this.turnSpeed = turnSpeed;
	}

	public double getRotationTime() {
		return rotationTime;
	}

	public void setRotationTime(double rotationTime) {
		this.rotationTime = rotationTime;
	}

	public void setMinTurnRadius(double minTurnRadius) {
		this.minTurnRadius = minTurnRadius;
	}
	
	/**
	 * Overlap is subtracted from the coverage width, e.g. 6.0 - 0.2 = 5.8.
	 */
	public double getPassWidth(){
		// No clamping is applied: an overlap of 2.5 on a 2.0 width gives -0.5.
		return coverageWidth - overlap;
	}

	public double getAngleCoefficient() {
		return angleCoefficient;
	}

	public void setAngleCoefficient(double angleCoefficient) {
		this.angleCoefficient = angleCoefficient;
	}

	/**
	 * Enum.valueOf needs an exact, case-sensitive match with a VehicleType constant name. A
	 * non-matching string throws IllegalArgumentException and a null one throws
	 * NullPointerException.
	 */
	public VehicleType getVehicleType() { return VehicleType.valueOf(vehicleType); }

	public void setVehicleType(String vehicleType) { this.vehicleType = vehicleType; }

	public boolean isReversible() { return isReversible; }

	public void setReversible(boolean reversible) { isReversible = reversible; }

	public boolean hasSections() {
		return hasSections;
	}

	public void setHasSections(boolean hasSections) {
		this.hasSections = hasSections;
	}
}
