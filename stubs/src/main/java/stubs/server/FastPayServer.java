package stubs.server;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the bank-card fast-pay server that com.lanmevia.sdk.activity talks to: the pages
 * under fastpay/ of a {@link StubServer}. It checks each request's Body-Sign and signs its
 * replies as the client checks them, with the same key table and ciphers as the native library
 * (stubs/native): key exchange (signkey), begin session (update), parameters (paramlist), the
 * order (sign), the SMS code (verifycode), the card (bindcard) and the end (logout). It holds one
 * client session at a time. The SMS code it sends is kept in {@link #smsCode}. A bound card's
 * order is paid only for a bind id it bound, for the order's amount; refusals are signed too.
 */
public class FastPayServer implements HttpHandler {
	private static final int KEY_FIRST = 1;
	private static final int KEY_LAST = 32;

	private final SecureRandom random = new SecureRandom();
	private final BigInteger servE, servN, servD;
	private final String protocolUrl;
	private BigInteger clientE, clientN;
	private String appKey;
	private String secret;
	private String phone;
	private int orders;
	/** The last SMS code sent, as a phone would show it. */
	public volatile String smsCode;
	/** The bind ids of the cards it bound (a test may add one bound in an earlier session). */
	public final java.util.Set<String> bindIds = new java.util.HashSet<String>();

	public FastPayServer(String baseUrl) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		java.security.KeyPair pair = generator.generateKeyPair();
		servE = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
		servN = ((RSAPublicKey) pair.getPublic()).getModulus();
		servD = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
		protocolUrl = baseUrl + "fastpay/protocol";
	}

	/** Routes the fast-pay pages of the given server here. */
	public static FastPayServer register(StubServer server) throws Exception {
		FastPayServer fastPay = new FastPayServer(server.baseUrl());
		server.route("/fastpay/", fastPay);
		return fastPay;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/fastpay/".length());
		String body = StubServer.body(exchange);
		String sign = exchange.getRequestHeaders().getFirst("Body-Sign");
		try {
			if (page.equals("protocol")) {
				StubServer.reply(exchange, 200, "<html><body>一键支付服务协议</body></html>");
				return;
			}
			JSONObject request = new JSONObject(body);
			if (page.equals("signkey")) {
				int seq = request.getInt("SignKeySeq");
				if (!md5(body).equals(des(localKey(seq), sign, false))) {
					refuse(exchange, 11, "签名错误");
					return;
				}
				clientE = new BigInteger(request.getString("PublicKey"), 16);
				clientN = new BigInteger(request.getString("Modulus"), 16);
				int serverSeq = KEY_FIRST + random.nextInt(KEY_LAST - KEY_FIRST + 1);
				String reply = reply(32769, null, new JSONObject().put("SignKeySeq", serverSeq)
						.put("ServPublicKey", servE.toString(16)).put("ServModKey", servN.toString(16)));
				send(exchange, reply, des(localKey(serverSeq), md5(reply), true));
			} else if (page.equals("update")) {
				if (clientN == null) {
					// The key exchange was lost: the client must start it again.
					StubServer.reply(exchange, 200, new JSONObject().put("RetCode", 1).put("SignType", 32768).toString());
					return;
				}
				if (!md5(body).equals(rsa(sign.trim(), clientE, clientN))) {
					refuse(exchange, 11, "签名错误");
					return;
				}
				appKey = rsa(request.getString("SignData"), servD, servN);
				secret = code(24);
				String reply = reply(32770, secret, new JSONObject().put("ServerTime", System.currentTimeMillis() / 1000)
						.put("CfgVersion", "1.0").put("IfMust", 0));
				send(exchange, reply, new BigInteger(1, md5(reply).getBytes(StandardCharsets.UTF_8)).modPow(servD, servN).toString(16));
			} else {
				if (appKey == null || !md5(appKey + body + appKey).equals(sign == null ? null : sign.trim())) {
					refuse(exchange, 11, "签名错误");
					return;
				}
				JSONObject replyBody = new JSONObject();
				if (page.equals("paramlist")) {
					JSONArray params = new JSONArray();
					String[][] pairs = { { "bank_num", "2" }, { "bank_1", "1#工商银行" }, { "bank_2", "2#建设银行" },
							{ "verifyphone", "true" }, { "fastpay_protocol", protocolUrl } };
					for (String[] pair : pairs) {
						params.put(new JSONObject().put("ParamName", pair[0]).put("ParamValue", pair[1]));
					}
					replyBody.put("CfgVersion", request.getString("CfgVersion")).put("ParamNum", pairs.length).put("ParamList", params);
				} else if (page.equals("sign")) {
					String paramUrl = request.optString("ParamUrl");
					String bindId = param(paramUrl, "bindid");
					if (!bindId.isEmpty() && !bindIds.contains(bindId)) {
						refuse(exchange, 223, "该卡未绑定，请绑定新卡");
						return;
					}
					if (!param(paramUrl, "amount").matches("[1-9]\\d*")) {
						refuse(exchange, 22, "订单金额错误");
						return;
					}
					orders++;
					replyBody.put("RespSign", des(appKey, "transid=FP" + orders + "&cporderid=" + param(paramUrl, "cporderid")
							+ "&amount=" + param(paramUrl, "amount") + "&result=0", true));
				} else if (page.equals("verifycode")) {
					phone = des(secret, request.getString("Phone"), false);
					smsCode = String.format("%04d", random.nextInt(10000));
					replyBody.put("CardNum", 0).put("VerifyCode", des(appKey, smsCode, true)).put("CardList", new JSONArray());
				} else if (page.equals("bindcard")) {
					String cardNo = des(secret, request.getString("CardNo"), false);
					String expire = des(secret, request.getString("ExpireDate"), false);
					des(secret, request.getString("Cvv2"), false);
					if (!request.isNull("Phone")) {
						phone = des(secret, request.getString("Phone"), false);
					}
					if (!cardNo.matches("\\d{12,19}")) {
						refuse(exchange, 21, "银行卡号错误");
						return;
					}
					orders++;
					bindIds.add("BC" + orders);
					replyBody.put("BindCardInfo", des(appKey, "bindid=BC" + orders + "&bankname=工商银行&lastno="
							+ cardNo.substring(cardNo.length() - 4) + "&phone=" + phone + "&expire=" + expire, true));
				} else if (page.equals("logout")) {
					appKey = null;
					secret = null;
				} else {
					StubServer.reply(exchange, 404, "");
					return;
				}
				String reply = reply(0, null, replyBody);
				send(exchange, reply, md5(appKey + reply + appKey));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String reply(int signType, String secret, JSONObject body) throws Exception {
		JSONObject reply = new JSONObject().put("RetCode", 0).put("SignType", signType);
		reply.putOpt("Secret", secret);
		reply.putOpt("Body", body);
		return reply.toString();
	}

	/** A refusal, signed as the session's replies are (with no key before the session). */
	private void refuse(HttpExchange exchange, int code, String message) throws Exception {
		String reply = new JSONObject().put("RetCode", code).put("RetMsg", message).toString();
		String key = appKey == null ? "" : appKey;
		send(exchange, reply, md5(key + reply + key));
	}

	private static void send(HttpExchange exchange, String reply, String sign) throws IOException {
		exchange.getResponseHeaders().set("Body-Sign", sign);
		StubServer.reply(exchange, 200, reply);
	}

	private String code(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static String param(String paramUrl, String name) throws Exception {
		for (String pair : paramUrl.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	/** The native library's init key of an index: the first 24 bytes of SHA-256("libfastpay-init-key-<index>"). */
	static byte[] localKey(int index) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest(("libfastpay-init-key-" + index).getBytes(StandardCharsets.UTF_8));
		return Arrays.copyOf(digest, 24);
	}

	private static String des(String key, String in, boolean encrypt) throws Exception {
		return des(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), in, encrypt);
	}

	/** 3DES-EDE ECB: text zero padded to 8 bytes -> lower-case hex, or back. */
	static String des(byte[] key, String in, boolean encrypt) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		if (encrypt) {
			byte[] text = in.getBytes(StandardCharsets.UTF_8);
			return hex(cipher.doFinal(Arrays.copyOf(text, Math.max(8, (text.length + 7) / 8 * 8))));
		}
		String h = in.trim();
		byte[] data = new byte[h.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
		}
		byte[] text = cipher.doFinal(data);
		int end = 0;
		while (end < text.length && text[end] != 0) {
			end++;
		}
		return new String(text, 0, end, StandardCharsets.UTF_8);
	}

	/** Plain RSA of a hex number back to the text of its bytes. */
	private static String rsa(String hex, BigInteger exponent, BigInteger modulus) {
		byte[] bytes = new BigInteger(hex.trim(), 16).modPow(exponent, modulus).toByteArray();
		int start = bytes.length > 0 && bytes[0] == 0 ? 1 : 0;
		return new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
	}

	static String md5(String text) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
