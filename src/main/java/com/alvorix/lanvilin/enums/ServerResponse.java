package com.alvorix.lanvilin.enums;

/**
 * First line of the reply of the password-reset endpoint.
 */
public enum ServerResponse {
    SUCCESSFUL,
    ACCESS_DENIED
}
