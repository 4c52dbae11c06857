package com.alvorix.lanvilin.user_flow.model;

/**
 * One named option of a service package (demo, trial, buy, expired): its title and the details
 * screen shown for it.
 */
public class OptionDesc {
    public String title;
    public OptionDetails details;
}
