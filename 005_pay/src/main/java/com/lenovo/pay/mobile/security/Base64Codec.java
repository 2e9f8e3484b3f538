/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables built
 * once in the static initialiser. encode walks the input in 3-byte groups of 4 characters each,
 * then pads a final group of 1 or 2 bytes. decode strips spaces, tabs and line breaks and requires
 * a length that is a multiple of 4. It decodes every quad but the last in a loop and accepts
 * padding only in the last quad. Malformed input makes decode return null, and null input gives
 * null from both methods.
 */
package com.lenovo.pay.mobile.security;

public final class Base64Codec {

	private static final byte[] decodeTable;
	private static final char[] encodeTable;

	// initialize decodeTable and encodeTable
	static {

		// decodeTable covers ASCII 0 to 127, and every entry starts as '\377', which as a byte is
		// -1 and marks a non-Base64 character for isBase64Char.
		decodeTable = new byte[128];
		encodeTable = new char[64];

		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) '\377';
		}

		for (int i = (byte) 'Z'; i >= (byte) 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}

		for (int i = (byte) 'z'; i >= (byte) 'a'; i--) {
			decodeTable[i] = (byte) ((i - 'a') + 26);
		}

		for (int i = (byte) '9'; i >= (byte) '0'; i--) {
			decodeTable[i] = (byte) ((i - '0') + 52);
		}

		// '+' and '/' take the values 62 and 63, which are the codes of '>' and '?'.
		decodeTable[(byte) '+'] = (byte) '>';
		decodeTable[(byte) '/'] = (byte) '?';

		int i;
		int j;

		// encodeTable is filled in order with A to Z (0 to 25), a to z (26 to 51), 0 to 9 (52 to
		// 61), then '+' and '/', so it is the inverse of decodeTable.
		i = 0;
		for (j = (byte) 'A'; j <= (byte) 'Z'; i++, j++)
			encodeTable[i] = (char) j;

		for (j = (byte) 'a'; j <= (byte) 'z'; i++, j++)
			encodeTable[i] = (char) j;

		for (j = (byte) '0'; j <= (byte) '9'; i++, j++)
			encodeTable[i] = (char) j;

		encodeTable[i++] = (char) (byte) '+';
		encodeTable[i++] = (char) (byte) '/';

	}

	private static boolean isPadding(final char c) {
		return (c == (char) '=');
	}

	private static boolean isBase64Char(final char c) {
		// The c < 128 test runs first so the table is never indexed past its end, and '=' maps to
		// -1, so it does not count as a Base64 character here.
		return (c < '\200') && (decodeTable[c] != -1);
	}

	public static String encode(final byte[] b) {

		if (b == null) {
			return null;
		}

		// plen counts bits, and i = plen % 24 is the 0, 8 or 16 bits left after the full groups.
		// For example, 5 bytes give 40 bits, one full group and i = 16, so the output has 8
		// characters.
		int plen = b.length * 8;

		if (plen == 0) {
			return "";
		}

		int i = plen % 24;
		char[] c = new char[((plen / 24) + ((i == 0) ? 0 : 1)) * 4];

		int x = 0;
		int y = 0;
		byte b0 = 0;
		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4 = 0;
		byte b5 = 0;
		byte b6 = 0;

		for (int a = 0; x < (plen / 24); x++) {

			b0 = b[y++];
			b1 = b[y++];
			b2 = b[y++];

			b6 = (byte) (b1 & 0xf);
			b5 = (byte) (b0 & 3);

			// Java bytes are signed, so >> copies the sign bit, and XOR with 0xc0 (0xf0 or 0xfc
			// below) clears the copied bits to keep the index in 0 to 63. For example, b0 = -1
			// yields 63.
			b3 = (byte) ((b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
			b4 = (byte) ((b1 & -128) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
			b0 = (byte) ((b2 & -128) == 0 ? b2 >> 6 : (b2 >> 6) ^ 0xfc);

			// The four indexes are: the top 6 bits of b0, then b0's low 2 bits with b1's top 4,
			// then b1's low 4 bits with b2's top 2, then b2's low 6 bits. For example, "Man" (77,
			// 97, 110) gives 19, 22, 5 and 46, which encode to "TWFu".
			c[a++] = encodeTable[b3];
			c[a++] = encodeTable[b4 | (b5 << 4)];
			c[a++] = encodeTable[(b6 << 2) | b0];
			c[a++] = encodeTable[b2 & 0x3f];

		}

		if (i == 8) {

			// With one byte left, its 8 bits make two characters, the second holding b0's low 2
			// bits shifted up, followed by "==". For example, 'M' gives "TQ==".
			b0 = b[y];
			b5 = (byte) (b0 & 3);
			b3 = (byte) ((b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);

			// x *= 4 turns the count of full groups into the character offset of the tail.
			c[x *= 4] = encodeTable[b3];
			c[x + 1] = encodeTable[(b5 << 4)];
			c[x + 2] = '=';
			c[x + 3] = '=';

		} else if (i == 16) {

			// With two bytes left, they make three characters and one '='. For example, "Ma" gives
			// "TWE=".
			b0 = b[y];
			b1 = b[y + 1];
			b6 = (byte) (b1 & 0xf);
			b5 = (byte) (b0 & 3);

			b3 = (byte) ((b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
			b4 = (byte) ((b1 & -128) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);

			c[x *= 4] = encodeTable[b3];
			c[x + 1] = encodeTable[b4 | (b5 << 4)];
			c[x + 2] = encodeTable[(b6 << 2)];
			c[x + 3] = '=';

		}

		return new String(c);

	}

	public static byte[] decode(final String s) {

		if (s == null) {
			return null;
		}

		char[] base64Data = s.toCharArray();

		// remove white spaces
		int len = removeWhiteSpace(base64Data);

		// After whitespace is removed, the length must be a multiple of 4 or the result is null,
		// and empty or all-whitespace input yields an empty array.
		if (len % 4 != 0) {
			return null;
		}

		int len2 = len / 4;
		if (len2 == 0) {
			return new byte[0];
		}

		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4 = 0;

		char c1 = 0;
		char c2 = 0;
		char c3 = 0;
		char c4 = 0;

		int i = 0;
		int j = 0;
		int k = 0;

		// r is sized for full groups only, and the padded cases return a shorter copy instead.
		byte[] r = new byte[len2 * 3];

		// The loop stops one quad short so that padding is only accepted in the last quad, and an
		// '=' any earlier fails isBase64Char and gives null.
		for (i = 0; i < len2 - 1; i++) {

			if (!isBase64Char(c1 = base64Data[j++])
					|| !isBase64Char(c2 = base64Data[j++])
					|| !isBase64Char(c3 = base64Data[j++])
					|| !isBase64Char(c4 = base64Data[j++])) {
				return null;
			}

			b1 = decodeTable[c1];
			b2 = decodeTable[c2];
			b3 = decodeTable[c3];
			b4 = decodeTable[c4];

			// This reverses encode by rebuilding 3 bytes from four 6-bit values. For example, 19,
			// 22, 5 and 46 give 77, 97 and 110.
			r[k++] = (byte) ((b1 << 2) | (b2 >> 4));
			r[k++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			r[k++] = (byte) ((b3 << 6) | b4);

		}

		if (!isBase64Char(c1 = base64Data[j++])
				|| !isBase64Char(c2 = base64Data[j++])) {
			return null;
		}

		b1 = decodeTable[c1];
		b2 = decodeTable[c2];

		c3 = base64Data[j++];
		c4 = base64Data[j];

		// In the last quad, "==" yields 1 byte and one character followed by '=' yields 2 bytes.
		// '=' followed by a non-padding character, or any other non-Base64 character, yields null.
		if (!isBase64Char(c3) || !isBase64Char(c4)) {
			if (isPadding(c3) && isPadding(c4)) {
				// Bits that would belong to the missing byte must be zero. For example, "TR==" has
				// b2 = 17, whose low 4 bits are 1, so the result is null.
				if ((b2 & 0xf) != 0) {
					return null;
				}
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(r, 0, tmp, 0, i * 3);
				// k equals i * 3 here, which is the first index after the copied full groups.
				tmp[k] = (byte) ((b1 << 2) | (b2 >> 4));
				return tmp;
			} else if (!isPadding(c3) && isPadding(c4)) {
				// For example, "TWE=" gives b1 = 19, b2 = 22 and b3 = 4, and b3's low 2 bits are
				// 0, so the output is the bytes 77 and 97.
				b3 = decodeTable[c3];
				if ((b3 & 3) != 0) {
					return null;
				}
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(r, 0, tmp, 0, i * 3);
				tmp[k++] = (byte) ((b1 << 2) | (b2 >> 4));
				tmp[k] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				return null;
			}
		}

		b3 = decodeTable[c3];
		b4 = decodeTable[c4];

		r[k++] = (byte) ((b1 << 2) | (b2 >> 4));
		r[k++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
		r[k] = (byte) ((b3 << 6) | b4);

		return r;

	}

	/**
	 * Compacts the array in place by moving every character except space, \n, \r and \t to the
	 * front. Characters past the returned count are leftovers that decode ignores.
	 */
	private static int removeWhiteSpace(final char[] data) {

		if (data == null) {
			return 0;
		}

		// white, line feed, carriage return, or tab
		int newSize = 0;
		int len = data.length;

		char c;

		for (int i = 0; i < len; i++) {
			c = data[i];
			if (!(c == ' ' || c == '\n' || c == '\r' || c == '\t')) {
				data[newSize++] = data[i];
			}
		}

		return newSize;

	}

}
