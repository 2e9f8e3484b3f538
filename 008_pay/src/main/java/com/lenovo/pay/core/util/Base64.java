/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables built once in the static block. The encode method packs each three input bytes into four
 * six-bit table indexes. The decode method strips whitespace, reads four characters at a time and
 * returns null instead of throwing on malformed input.
 */
package com.lenovo.pay.core.util;

public final class Base64
{
    private static boolean isPadding(char c)
    {
        return c == '=';
    }

    private static boolean isBase64Char(char c)
    {
        // Characters at or above 128 are rejected before indexing, so the 128-entry table is never
        // read out of range. The '=' character maps to -1, so it fails this check too.
        return c < '\200' && decodeTable[c] != -1;
    }

    /**
     * Returns null for null input and an empty string for an empty array. The output has four
     * characters for each started group of three bytes, so 4 bytes give 8 characters.
     */
    public static String encode(byte bytes[])
    {
        if(bytes == null)
            return null;
        int n = bytes.length * 8;
        if(n == 0)
            return "";
        int remainderBits = n % 24;
        int triplets = n / 24;
        char ac[] = new char[(remainderBits != 0 ? triplets + 1 : triplets) * 4];
        int k = 0;
        int j = 0;
        for(int i = 0; i < triplets; i++)
        {
            byte d1 = bytes[j++];
            byte d2 = bytes[j++];
            byte d3 = bytes[j++];
            byte low2 = (byte)(d2 & 0xf);
            byte low1 = (byte)(d1 & 3);
            // right shifts that clear the sign-extended bits of negative bytes
            byte high1 = (d1 & 0x80) == 0 ? (byte)(d1 >> 2) : (byte)(d1 >> 2 ^ 0xc0);
            // For d1 = -1 the shift alone yields -1, and the XOR and byte cast leave 63, which is
            // the top six bits.
            byte high2 = (d2 & 0x80) == 0 ? (byte)(d2 >> 4) : (byte)(d2 >> 4 ^ 0xf0);
            byte high3 = (d3 & 0x80) == 0 ? (byte)(d3 >> 6) : (byte)(d3 >> 6 ^ 0xfc);
            // For the bytes 77, 97, 110 the indexes are 19, 22, 5 and 46, which gives "TWFu".
            ac[k++] = encodeTable[high1];
            ac[k++] = encodeTable[high2 | low1 << 4];
            ac[k++] = encodeTable[low2 << 2 | high3];
            ac[k++] = encodeTable[d3 & 0x3f];
        }

        // One leftover byte yields two characters and "==": 77 becomes "TQ==", with index 16 taken
        // from its low two bits. Two leftover bytes yield three characters and one '='.
        if(remainderBits == 8)
        {
            byte d1 = bytes[j];
            byte low1 = (byte)(d1 & 3);
            byte high1 = (d1 & 0x80) == 0 ? (byte)(d1 >> 2) : (byte)(d1 >> 2 ^ 0xc0);
            ac[k++] = encodeTable[high1];
            ac[k++] = encodeTable[low1 << 4];
            ac[k++] = '=';
            ac[k] = '=';
        } else
        if(remainderBits == 16)
        {
            byte d1 = bytes[j];
            byte d2 = bytes[j + 1];
            byte low2 = (byte)(d2 & 0xf);
            byte low1 = (byte)(d1 & 3);
            byte high1 = (d1 & 0x80) == 0 ? (byte)(d1 >> 2) : (byte)(d1 >> 2 ^ 0xc0);
            byte high2 = (d2 & 0x80) == 0 ? (byte)(d2 >> 4) : (byte)(d2 >> 4 ^ 0xf0);
            ac[k++] = encodeTable[high1];
            ac[k++] = encodeTable[high2 | low1 << 4];
            ac[k++] = encodeTable[low2 << 2];
            ac[k] = '=';
        }
        return new String(ac);
    }

    /**
     * Returns null for null input, for a length not divisible by four after whitespace removal,
     * for characters outside the alphabet, for padding before the end, or for padding whose
     * preceding character has nonzero unused bits. An empty or all-whitespace string gives an
     * empty array.
     */
    public static byte[] decode(String s)
    {
        if(s == null)
            return null;
        char ac[] = s.toCharArray();
        int len;
        if(ac == null)
        {
            len = 0;
        } else
        {
            // strip whitespace in place
            int k = 0;
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                if(c != ' ' && c != '\r' && c != '\n' && c != '\t')
                    ac[k++] = ac[l];
            }
            len = k;
        }
        if(len % 4 != 0)
            return null;
        int quads = len / 4;
        if(quads == 0)
            return new byte[0];
        int i = 0;
        int j = 0;
        int k = 0;
        byte decoded[] = new byte[quads * 3];
        // Every quad except the last must be four alphabet characters, since '=' fails
        // isBase64Char.
        for(; i < quads - 1; i++)
        {
            char c1;
            char c2;
            char c3;
            char c4;
            if(!isBase64Char(c1 = ac[j++]) || !isBase64Char(c2 = ac[j++]) || !isBase64Char(c3 = ac[j++]) || !isBase64Char(c4 = ac[j++]))
                return null;
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            decoded[k++] = (byte)(b1 << 2 | b2 >> 4);
            decoded[k++] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            decoded[k++] = (byte)(b3 << 6 | b4);
        }

        // the last quad may carry one or two padding characters
        char c1 = ac[j++];
        char c2 = ac[j++];
        if(!isBase64Char(c1) || !isBase64Char(c2))
            return null;
        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];
        char c3 = ac[j++];
        char c4 = ac[j];
        if(isBase64Char(c3) && isBase64Char(c4))
        {
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            decoded[k++] = (byte)(b1 << 2 | b2 >> 4);
            decoded[k++] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            decoded[k] = (byte)(b3 << 6 | b4);
            return decoded;
        }
        // Two padding characters mean one output byte. For "TQ==", 19 << 2 | 16 >> 4 = 77, and the
        // array is cut to i * 3 + 1 bytes.
        if(isPadding(c3) && isPadding(c4))
        {
            // Any of the low four bits being set would be data lost to padding, so the string is
            // rejected.
            if((b2 & 0xf) != 0)
                return null;
            byte result[] = new byte[i * 3 + 1];
            System.arraycopy(decoded, 0, result, 0, i * 3);
            result[k] = (byte)(b1 << 2 | b2 >> 4);
            return result;
        }
        // One padding character means two output bytes, and the low two bits of the third
        // character must be zero for the same reason.
        if(!isPadding(c3) && isPadding(c4))
        {
            byte b3 = decodeTable[c3];
            if((b3 & 3) != 0)
                return null;
            byte result[] = new byte[i * 3 + 2];
            System.arraycopy(decoded, 0, result, 0, i * 3);
            result[k++] = (byte)(b1 << 2 | b2 >> 4);
            result[k] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            return result;
        }
        // Other mixes, such as '=' followed by a letter, are invalid.
        return null;
    }

    private static final char encodeTable[];
    private static final byte decodeTable[];

    /**
     * Fills decodeTable with -1, then gives uppercase letters 0 to 25, lowercase letters 26 to 51,
     * digits 52 to 61, '+' 62 and '/' 63. The encodeTable holds the inverse mapping from index to
     * character.
     */
    static
    {
        decodeTable = new byte[128];
        int i = 0;
        do
        {
            if(i >= 128)
                break;
            decodeTable[i] = -1;
            i++;
        } while(true);
        int j = 90;
        do
        {
            if(j < 65)
                break;
            decodeTable[j] = (byte)(j - 65);
            j--;
        } while(true);
        int k = 122;
        do
        {
            if(k < 97)
                break;
            decodeTable[k] = (byte)(26 + (k - 97));
            k--;
        } while(true);
        int l = 57;
        do
        {
            if(l < 48)
                break;
            decodeTable[l] = (byte)(52 + (l - 48));
            l--;
        } while(true);
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        encodeTable = new char[64];
        int i1 = 0;
        do
        {
            if(i1 > 25)
                break;
            encodeTable[i1] = (char)(65 + i1);
            i1++;
        } while(true);
        int j1 = 26;
        int k1 = 0;
        do
        {
            if(j1 > 51)
                break;
            encodeTable[j1] = (char)(97 + k1);
            j1++;
            k1++;
        } while(true);
        int l1 = 52;
        int i2 = 0;
        do
        {
            if(l1 > 61)
                break;
            encodeTable[l1] = (char)(48 + i2);
            l1++;
            i2++;
        } while(true);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
