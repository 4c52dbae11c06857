/*
 * Maps the current row of a product-view query cursor onto a read-only holder of an id, product
 * name, crop name and description. The setters are private, so values come only from that row, and
 * the cursor is never moved.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ProductDataForView extends CommonEntity {
	public final static CommonColumnTable CROP_NAME = CommonColumnTable.createLongColumn("cropName", null);
	
	private String description = "";
	private String productName;
	private String cropName;

	/**
	 * With a null or closed cursor nothing is read, so description stays empty and the other
	 * fields stay null or default. The query must expose a column under CROP_NAME's name.
	 */
	public ProductDataForView(Cursor cursor) {
		super();
		if (cursor != null && !cursor.isClosed()) {
			setFoId(getIntByName(cursor, CommonTable.ID_COLUMN.getName()));
			setProductName(getStringByName(cursor, lanviLinDBMetadata.PRODUCTS_TABLE.NAME.getName()));
			setCropName(getStringByName(cursor, CROP_NAME.getName()));
			setDescription(getStringByName(cursor, lanviLinDBMetadata.OPERATION_ACCOUNTING_PRODUCTION_TABLE.DESCRIPTION.getName()));
		}
	}

	public String getProductName() {
		return productName;
	}

	private void setProductName(String product) {
		productName = product;
	}

	public String getCropName() {
		return cropName;
	}

	private void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getDescription() {
		return description;
	}

	private void setDescription(String description) {
		this.description = description;
	}

}
