/*
 * Adds nothing; create and load are inherited from DefaultCardConfig.
 */
package com.lenovo.pay.mobile.config;

/** The card page frame under the name its callers use; see {@link DefaultCardConfig}. */
public final class MobileCardConfig extends DefaultCardConfig {
	private MobileCardConfig() {
	}
}
