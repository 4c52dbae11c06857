/*
 * Holds a fixed table from upper-case two-letter codes to display names and serves it in two ways:
 * a case-insensitive lookup of one name by code, and a list of selector items built from the whole
 * table. The static initialiser fills the table once, when the class loads, and both methods only
 * read it afterwards. The list starts with one item labelled by the caller whose code is empty,
 * followed by one item per table entry in the order the entries were put.
 */
package com.alvorix.lanvilin;

import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only static members are used; nothing here keeps per-instance state.
 */
public class CountryHelper {

    /**
     * A LinkedHashMap keeps insertion order, and getCountryItems depends on it: the selector shows
     * entries in the exact order of the put calls below, not in sorted order. The map is public
     * and mutable, so any caller can add or replace entries. Every key must stay upper case,
     * because getCountryByCode upper-cases its argument before looking it up.
     */
    public static final Map<String, String> countryMap = new LinkedHashMap<String, String>();
    static {
        // Each key is put once, so every put adds a new entry. Putting an existing key again would
        // replace its name but keep its first position, since re-inserting a key does not reorder
        // a LinkedHashMap.
        countryMap.put("AC", "Ascension Island");
        countryMap.put("AD", "Andorra");
        countryMap.put("AE", "United Arab Emirates");
        countryMap.put("AF", "Afghanistan");
        countryMap.put("AG", "Antigua and Barbuda");
        countryMap.put("AI", "Anguilla");
        countryMap.put("AL", "Albania");
        countryMap.put("AM", "Armenia");
        // Some codes here name areas that no longer exist as such, for example AN, CS, SU, YU and
        // ZR. They are ordinary entries and appear in the selector like any other.
        countryMap.put("AN", "Netherlands Antilles");
        countryMap.put("AO", "Angola");
        countryMap.put("AQ", "Antarctica");
        countryMap.put("AR", "Argentina");
        countryMap.put("AS", "American Samoa");
        countryMap.put("AT", "Austria");
        countryMap.put("AU", "Australia");
        countryMap.put("AW", "Aruba");
        countryMap.put("AX", "Aland Islands");
        countryMap.put("AZ", "Azerbaijan");
        countryMap.put("BA", "Bosnia and Herzegovina");
        countryMap.put("BB", "Barbados");
        countryMap.put("BD", "Bangladesh");
        countryMap.put("BE", "Belgium");
        countryMap.put("BF", "Burkina Faso");
        countryMap.put("BG", "Bulgaria");
        countryMap.put("BH", "Bahrain");
        countryMap.put("BI", "Burundi");
        countryMap.put("BJ", "Benin");
        countryMap.put("BM", "Bermuda");
        countryMap.put("BN", "Brunei Darussalam");
        countryMap.put("BO", "Bolivia");
        countryMap.put("BR", "Brazil");
        countryMap.put("BS", "Bahamas");
        countryMap.put("BT", "Bhutan");
        countryMap.put("BV", "Bouvet Island");
        countryMap.put("BW", "Botswana");
        countryMap.put("BY", "Belarus");
        countryMap.put("BZ", "Belize");
        countryMap.put("CA", "Canada");
        countryMap.put("CC", "Cocos (Keeling) Islands");
        countryMap.put("CD", "Congo, Democratic Republic");
        countryMap.put("CF", "Central African Republic");
        countryMap.put("CG", "Congo");
        countryMap.put("CH", "Switzerland");
        countryMap.put("CI", "Cote D'Ivoire (Ivory Coast)");
        countryMap.put("CK", "Cook Islands");
        countryMap.put("CL", "Chile");
        countryMap.put("CM", "Cameroon");
        countryMap.put("CN", "China");
        countryMap.put("CO", "Colombia");
        countryMap.put("CR", "Costa Rica");
        countryMap.put("CS", "Czechoslovakia (former)");
        countryMap.put("CU", "Cuba");
        countryMap.put("CV", "Cape Verde");
        countryMap.put("CX", "Christmas Island");
        countryMap.put("CY", "Cyprus");
        countryMap.put("CZ", "Czech Republic");
        countryMap.put("DE", "Germany");
        countryMap.put("DJ", "Djibouti");
        countryMap.put("DK", "Denmark");
        countryMap.put("DM", "Dominica");
        countryMap.put("DO", "Dominican Republic");
        countryMap.put("DZ", "Algeria");
        countryMap.put("EC", "Ecuador");
        countryMap.put("EE", "Estonia");
        countryMap.put("EG", "Egypt");
        countryMap.put("EH", "Western Sahara");
        countryMap.put("ER", "Eritrea");
        countryMap.put("ES", "Spain");
        countryMap.put("ET", "Ethiopia");
        // EU names a union rather than a single country, but it is stored and listed the same way
        // as the others.
        countryMap.put("EU", "European Union");
        countryMap.put("FI", "Finland");
        countryMap.put("FJ", "Fiji");
        countryMap.put("FK", "Falkland Islands (Malvinas)");
        countryMap.put("FM", "Micronesia");
        countryMap.put("FO", "Faroe Islands");
        countryMap.put("FR", "France");
        countryMap.put("FX", "France, Metropolitan");
        countryMap.put("GA", "Gabon");
        // GB and UK are separate keys with different names, so the selector shows two items for
        // them and a lookup of either code succeeds.
        countryMap.put("GB", "Great Britain (UK)");
        countryMap.put("GD", "Grenada");
        countryMap.put("GE", "Georgia");
        countryMap.put("GF", "French Guiana");
        countryMap.put("GG", "Guernsey");
        countryMap.put("GH", "Ghana");
        countryMap.put("GI", "Gibraltar");
        countryMap.put("GL", "Greenland");
        countryMap.put("GM", "Gambia");
        countryMap.put("GN", "Guinea");
        countryMap.put("GP", "Guadeloupe");
        countryMap.put("GQ", "Equatorial Guinea");
        countryMap.put("GR", "Greece");
        countryMap.put("GS", "S. Georgia and S. Sandwich Isls.");
        countryMap.put("GT", "Guatemala");
        countryMap.put("GU", "Guam");
        countryMap.put("GW", "Guinea - Bissau");
        countryMap.put("GY", "Guyana");
        countryMap.put("HK", "Hong Kong");
        countryMap.put("HM", "Heard and McDonald Islands");
        countryMap.put("HN", "Honduras");
        countryMap.put("HR", "Croatia (Hrvatska)");
        countryMap.put("HT", "Haiti");
        countryMap.put("HU", "Hungary");
        countryMap.put("ID", "Indonesia");
        countryMap.put("IE", "Ireland");
        countryMap.put("IL", "Israel");
        countryMap.put("IM", "Isle of Man");
        countryMap.put("IN", "India");
        countryMap.put("IO", "British Indian Ocean Territory");
        countryMap.put("IQ", "Iraq");
        countryMap.put("IR", "Iran");
        countryMap.put("IS", "Iceland");
        countryMap.put("IT", "Italy");
        countryMap.put("JE", "Jersey");
        countryMap.put("JM", "Jamaica");
        countryMap.put("JO", "Jordan");
        countryMap.put("JP", "Japan");
        countryMap.put("KE", "Kenya");
        countryMap.put("KG", "Kyrgyzstan");
        countryMap.put("KH", "Cambodia");
        countryMap.put("KI", "Kiribati");
        countryMap.put("KM", "Comoros");
        countryMap.put("KN", "Saint Kitts and Nevis");
        countryMap.put("KP", "Korea (North)");
        countryMap.put("KR", "Korea (South)");
        countryMap.put("KW", "Kuwait");
        countryMap.put("KY", "Cayman Islands");
        countryMap.put("KZ", "Kazakhstan");
        countryMap.put("LA", "Laos");
        countryMap.put("LB", "Lebanon");
        countryMap.put("LC", "Saint Lucia");
        countryMap.put("LI", "Liechtenstein");
        countryMap.put("LK", "Sri Lanka");
        countryMap.put("LR", "Liberia");
        countryMap.put("LS", "Lesotho");
        countryMap.put("LT", "Lithuania");
        countryMap.put("LU", "Luxembourg");
        countryMap.put("LV", "Latvia");
        countryMap.put("LY", "Libya");
        countryMap.put("MA", "Morocco");
        countryMap.put("MC", "Monaco");
        countryMap.put("MD", "Moldova");
        countryMap.put("ME", "Montenegro");
        countryMap.put("MF", "Saint Martin");
        countryMap.put("MG", "Madagascar");
        countryMap.put("MH", "Marshall Islands");
        countryMap.put("MK", "F.Y.R.O.M. (Macedonia)");
        countryMap.put("ML", "Mali");
        countryMap.put("MM", "Myanmar");
        countryMap.put("MN", "Mongolia");
        countryMap.put("MO", "Macau");
        countryMap.put("MP", "Northern Mariana Islands");
        countryMap.put("MQ", "Martinique");
        countryMap.put("MR", "Mauritania");
        countryMap.put("MS", "Montserrat");
        countryMap.put("MT", "Malta");
        countryMap.put("MU", "Mauritius");
        countryMap.put("MV", "Maldives");
        countryMap.put("MW", "Malawi");
        countryMap.put("MX", "Mexico");
        countryMap.put("MY", "Malaysia");
        countryMap.put("MZ", "Mozambique");
        countryMap.put("NA", "Namibia");
        countryMap.put("NC", "New Caledonia");
        countryMap.put("NE", "Niger");
        countryMap.put("NF", "Norfolk Island");
        countryMap.put("NG", "Nigeria");
        countryMap.put("NI", "Nicaragua");
        countryMap.put("NL", "Netherlands");
        countryMap.put("NO", "Norway");
        countryMap.put("NP", "Nepal");
        countryMap.put("NR", "Nauru");
        countryMap.put("NT", "Neutral Zone");
        countryMap.put("NU", "Niue");
        countryMap.put("NZ", "New Zealand (Aotearoa)");
        countryMap.put("OM", "Oman");
        countryMap.put("PA", "Panama");
        countryMap.put("PE", "Peru");
        countryMap.put("PF", "French Polynesia");
        countryMap.put("PG", "Papua New Guinea");
        countryMap.put("PH", "Philippines");
        countryMap.put("PK", "Pakistan");
        countryMap.put("PL", "Poland");
        countryMap.put("PM", "St. Pierre and Miquelon");
        countryMap.put("PN", "Pitcairn");
        countryMap.put("PR", "Puerto Rico");
        countryMap.put("PS", "Palestinian Territory, Occupied");
        countryMap.put("PT", "Portugal");
        countryMap.put("PW", "Palau");
        countryMap.put("PY", "Paraguay");
        countryMap.put("QA", "Qatar");
        countryMap.put("RE", "Reunion");
        // RS is put before RO, so RS is listed before RO even though every other neighbouring pair
        // is in code order. Any new entry is listed wherever its put call stands.
        countryMap.put("RS", "Serbia");
        countryMap.put("RO", "Romania");
        countryMap.put("RU", "Russian Federation");
        countryMap.put("RW", "Rwanda");
        countryMap.put("SA", "Saudi Arabia");
        countryMap.put("SB", "Solomon Islands");
        countryMap.put("SC", "Seychelles");
        countryMap.put("SD", "Sudan");
        countryMap.put("SE", "Sweden");
        countryMap.put("SG", "Singapore");
        countryMap.put("SH", "St. Helena");
        countryMap.put("SI", "Slovenia");
        countryMap.put("SJ", "Svalbard and Jan Mayen Islands");
        countryMap.put("SK", "Slovak Republic");
        countryMap.put("SL", "Sierra Leone");
        countryMap.put("SM", "San Marino");
        countryMap.put("SN", "Senegal");
        countryMap.put("SO", "Somalia");
        countryMap.put("SR", "Suriname");
        countryMap.put("SS", "South Sudan");
        countryMap.put("ST", "Sao Tome and Principe");
        // Each put is a single string pair, and nothing checks codes or names against the
        // platform's Locale data.
        countryMap.put("SU", "USSR (former)");
        countryMap.put("SV", "El Salvador");
        countryMap.put("SY", "Syria");
        countryMap.put("SZ", "Swaziland");
        countryMap.put("TC", "Turks and Caicos Islands");
        countryMap.put("TD", "Chad");
        countryMap.put("TF", "French Southern Territories");
        countryMap.put("TG", "Togo");
        countryMap.put("TH", "Thailand");
        countryMap.put("TJ", "Tajikistan");
        countryMap.put("TK", "Tokelau");
        countryMap.put("TM", "Turkmenistan");
        countryMap.put("TN", "Tunisia");
        countryMap.put("TO", "Tonga");
        countryMap.put("TP", "East Timor");
        countryMap.put("TR", "Turkey");
        countryMap.put("TT", "Trinidad and Tobago");
        countryMap.put("TV", "Tuvalu");
        countryMap.put("TW", "Taiwan");
        countryMap.put("TZ", "Tanzania");
        countryMap.put("UA", "Ukraine");
        countryMap.put("UG", "Uganda");
        countryMap.put("UK", "United Kingdom");
        countryMap.put("UM", "US Minor Outlying Islands");
        countryMap.put("US", "United States");
        countryMap.put("UY", "Uruguay");
        countryMap.put("UZ", "Uzbekistan");
        countryMap.put("VA", "Vatican City State (Holy See)");
        countryMap.put("VC", "Saint Vincent and the Grenadines");
        countryMap.put("VE", "Venezuela");
        countryMap.put("VG", "British Virgin Islands");
        countryMap.put("VI", "Virgin Islands (U.S.)");
        countryMap.put("VN", "Viet Nam");
        countryMap.put("VU", "Vanuatu");
        countryMap.put("WF", "Wallis and Futuna Islands");
        countryMap.put("WS", "Samoa");
        // XK is a plain entry like the others and is looked up and listed the same way.
        countryMap.put("XK", "Kosovo");
        countryMap.put("YE", "Yemen");
        countryMap.put("YT", "Mayotte");
        countryMap.put("YU", "Serbia and Montenegro (former Yugoslavia)");
        countryMap.put("ZA", "South Africa");
        countryMap.put("ZM", "Zambia");
        countryMap.put("ZR", "Zaire");
        // This is the last put, so ZW is the final item in the list returned by getCountryItems.
        countryMap.put("ZW", "Zimbabwe ");
    }
	
	/**
	 * Returns the name for a code in any letter case, or null when the code is not a key. For
	 * example, "de" becomes "DE" and gives "Germany", while "xx" gives null. A null argument
	 * throws NullPointerException from toUpperCase.
	 */
	public static String getCountryByCode(String value) {
		if(countryMap.containsKey(value.toUpperCase(Locale.ROOT))) {
			// The key is upper-cased again here, so the lookup uses the same key that containsKey
			// just found.
			return countryMap.get(value.toUpperCase(Locale.ROOT));
		}
		// Null is the only signal for an unknown code, so callers must check for it before using
		// the result.
		return null;
	}
	
	/**
	 * Builds a new list on every call, so callers may change it freely without affecting the
	 * table. The first item carries firstValue as its label and an empty code, so a selection of
	 * it matches no key in countryMap. Each later item carries the label and the code in the same
	 * argument order.
	 */
	public static ArrayList<SpinnItem> getCountryItems(String firstValue) {
		// The capacity is the table size plus one for the leading item, so filling the list never
		// makes it grow.
		ArrayList<SpinnItem> list = new ArrayList<SpinnItem>(countryMap.size() + 1);
		list.add(new SpinnItem(firstValue, ""));
		
		// Entries come out in insertion order because countryMap is a LinkedHashMap.
		for (Map.Entry<String, String> mapEntry : countryMap.entrySet()) {
			// The label joins code and name with " - ", for example "DE - Germany", and the plain
			// code is passed as the second argument so a chosen item can be mapped back to a key.
			list.add(new SpinnItem(mapEntry.getKey().concat(" - ".concat(mapEntry.getValue())), mapEntry.getKey()));
		}		
		
		// The list holds countryMap.size() + 1 items: the leading item plus one per entry.
		return list;
	}
}
