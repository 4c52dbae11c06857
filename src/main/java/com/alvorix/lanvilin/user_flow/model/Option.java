package com.alvorix.lanvilin.user_flow.model;

/**
 * Base of the option blocks read (by Gson) from a service package's additional parameters.
 */
public class Option {
}
