/*
 * Signs the filtered, sorted link string of a parameter map with a fresh RSA key and checks that
 * verification passes from both the map and the string. It then checks that verification fails
 * after the amount changes, or when the signature was made over a different string.
 */
package com.lenovo.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void signThenVerifyTheFilteredSortedMap() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
		String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

		Map<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", "123");
		params.put("amount", "100");
		params.put("empty", "");
		params.put("sign_type", "RSA");
		String link = Tools.createLinkString(SignCore.paraFilter(params));
		// Empty values and sign_type are dropped and the keys are sorted, so amount comes before
		// out_trade_no.
		assertEquals("amount=100&out_trade_no=123", link);

		String sign = Tools.sign(link, privateKey, "utf-8");
		// The test expects the map check to pass even with sign itself in the map.
		params.put("sign", sign);
		assertTrue(Tools.signVeryfy(params, sign, publicKey, "utf-8"));
		assertTrue(Tools.signVeryfy(link, sign, publicKey, "utf-8"));

		params.put("amount", "101");
		assertFalse(Tools.signVeryfy(params, sign, publicKey, "utf-8"));
		String otherSign = Tools.sign(link + "&x=1", privateKey, "utf-8");
		assertFalse(Tools.verify(link, otherSign, publicKey, "utf-8"));
	}
}
