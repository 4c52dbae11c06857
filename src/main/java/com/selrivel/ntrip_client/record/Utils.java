package com.selrivel.ntrip_client.record;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class Utils {

	private Utils() {
	}

	/**
	 * Two decimals with a dot, as source tables write coordinates.
	 */
	static DecimalFormat getRecordDecimalFormat() {
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
	}
}
