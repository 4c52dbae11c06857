package com.alvorix.lanvilin.utils;

/**
 * Enum lookups that give null instead of throwing.
 */
public class EnumUtils {

    /** The constant of that name, or null when the name is null or no constant has it. */
    public static <T extends Enum<T>> T safeValueOf(Class<T> enumClass, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
