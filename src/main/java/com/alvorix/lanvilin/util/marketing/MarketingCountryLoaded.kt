package com.alvorix.lanvilin.util.marketing

/**
 * Gets the target-marketing countries once they are loaded.
 */
interface MarketingCountryLoaded {
    fun onCountryLoad(countries: List<MarketingCountryEntity>)
}
