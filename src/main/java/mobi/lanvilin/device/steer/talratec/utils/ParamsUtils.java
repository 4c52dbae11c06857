/*
 * Finds the constant of an IParams enum whose getValue equals the given code. It returns the first
 * match in declaration order, or null when none matches.
 */
package mobi.lanvilin.device.steer.talratec.utils;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public class ParamsUtils {

    public static <E extends Enum<E> & IParams> E getParamsByValue(Class<E> param, int value) {
        if (!param.isEnum()) {
            throw new IllegalArgumentException("paramEnum is not enum");
        }
        for (E p : param.getEnumConstants()) {
            if (p.getValue() == value) {
                return p;
            }
        }
        return null;
    }
}
