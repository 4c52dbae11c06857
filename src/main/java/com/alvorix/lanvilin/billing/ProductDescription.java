package com.alvorix.lanvilin.billing;

/**
 * What a purchasable product shows to the user: name, description, price and where to buy it.
 */
public interface ProductDescription {

    String getName();

    CharSequence getDesc();

    String getPrice();

    String getBuyLink();
}
