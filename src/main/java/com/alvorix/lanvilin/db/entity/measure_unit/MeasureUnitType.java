/*
 * Lists the measurement categories, each paired with two fixed unit labels; for example, AREA
 * carries ha and sq.m and SPEED carries km/h and m/s.
 */
package com.alvorix.lanvilin.db.entity.measure_unit;

/**
 * Unit measure types list
 */
public enum MeasureUnitType {
	
	AREA("ha", "sq.m"),
	LENGTH("m", "m"),
	VOLUME("ml", "l"),
	TIME("s", "s"),
	TEMPERATURE("c", "c"),
	WEIGHT("g", "kg"),
	SPEED("km/h", "m/s");
	
	private String defMeasure;
	private String defSystemMeasure;
	
	private MeasureUnitType(String defMeasure, String defSystemMeasure) {
		this.defMeasure = defMeasure;
		this.defSystemMeasure = defSystemMeasure;
	}
	
	public String getDefMeasure() {
		return defMeasure;
	}


	public String getDefSystemMeasure() {
		return defSystemMeasure;
	}

}
