package com.alvorix.lanvilin.user_flow.model;

/**
 * A promotional banner (Remote Config); its code names it in the analytics events.
 */
public class Banner {
    private String code;

    public Banner() {
    }

    public Banner(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
