/*
 * Holds the category kinds as an enum and returns the ordinals of FERTILIZER and NWR, 2 and 3;
 * reordering the constants changes those numbers.
 */
package com.alvorix.lanvilin.enums;

import java.util.ArrayList;
import java.util.List;

public class CategoryTypeHelper {
    public enum CategoryTypeEnum {
        POL,

        VEHICLE,
        FERTILIZER,

        NWR,
        SEEDS,
        POST,
        ACTIVE_AGENT,
        OPERATION,
        PRODUCT,
        CROP,
        TRAILER,
        ORG_FIELD
    }

    public static List<Integer> getTypesByAppVersion(){
        List<Integer> types = new ArrayList<>();
        types.add(CategoryTypeEnum.FERTILIZER.ordinal());
        types.add(CategoryTypeEnum.NWR.ordinal());
        return types;
    }

}
