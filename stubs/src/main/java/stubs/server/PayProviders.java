package stubs.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the pay providers' side of a top-up (Alipay, Tenpay, PayEco): the trades a
 * merchant server opened with them, under each name their apps and pay pages see (the trade
 * number, a token), and which of them an app or page reported paid. The passport server asks
 * here when its result query comes, as the real one hears from the provider. Under Robolectric a
 * WebView shows no page, so a test that plays the user on Alipay's or Tenpay's web page reports
 * the page's payment itself.
 */
public final class PayProviders {
	private static final Map<String, String> tradeByName = new HashMap<String, String>();
	private static final Set<String> paid = new HashSet<String>();

	private PayProviders() {
	}

	/** Opens a trade under its names; it starts unpaid. */
	public static synchronized void open(String trade, String... names) {
		paid.remove(trade);
		tradeByName.put(trade, trade);
		for (String name : names)
			tradeByName.put(name, trade);
	}

	/** An app or page reports the trade of that name paid; a name never opened is ignored. */
	public static synchronized void reportPaid(String name) {
		String trade = tradeByName.get(name);
		if (trade != null)
			paid.add(trade);
	}

	public static synchronized boolean isPaid(String trade) {
		return paid.contains(trade);
	}
}
