package com.alvorix.lanvilin.enums;

/**
 * Gender of a user profile; stored by name, picked in the profile by ordinal.
 */
public enum Gender {
    MALE,
    FEMALE
}
