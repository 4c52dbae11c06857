package com.alvorix.lanvilin.enums;

/**
 * An enum with a numeric id (in these enums the ordinal).
 */
public interface EnumInterface {
    int getID();
}
