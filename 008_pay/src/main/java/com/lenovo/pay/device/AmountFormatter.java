/*
 * Two static overloads that forward amount text to PriceFormatter unchanged.
 */
package com.lenovo.pay.device;

import com.lenovo.pay.download.PriceFormatter;

/**
 * Amounts as text, handed on to PriceFormatter: fen as yuan without trailing zeros, or a decimal
 * string trimmed of them.
 */
public final class AmountFormatter {
	public static String format(String amount) {
		return PriceFormatter.trimTrailingZeros(amount);
	}

	/**
	 * The fen value and unit go to formatPrice as given; nothing is rounded or checked here.
	 */
	public static String format(int fen, String unit) {
		return PriceFormatter.formatPrice(fen, unit);
	}
}
