package com.welritro.push;

/**
 * Uses the standard alphabet with '=' padding and inserts no line breaks.
 */
public class Base64 {

	/**
	 * Encode the specified byte array into a String.
	 * 
	 * @param binaryData
	 *            Array containing binaryData to encode.
	 * 
	 * @return Base64-encoded String.
	 */
	public static String encode(byte[] binaryData) {
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < binaryData.length; i += 3) {
			encoded.append(encodeBlock(binaryData, i));
		}
		return encoded.toString();
	}

	protected static char[] encodeBlock(byte[] raw, int offset) {
		int block = 0;
		// slack is the number of bytes left after offset, minus one. With 4 bytes and offset 3 it
		// is 0: one byte is read and the last two chars become '='.
		int slack = raw.length - offset - 1;
		int end = (slack >= 2) ? 2 : slack;

		for (int i = 0; i <= end; i++) {
			byte b = raw[offset + i];
			// Maps a signed byte to 0..255 so that a negative value does not spread sign bits into
			// the block.
			int neuter = (b < 0) ? b + 256 : b;
			block += neuter << (8 * (2 - i));
		}
		char[] base64 = new char[4];

		for (int i = 0; i < 4; i++) {
			int sixbit = (block >>> (6 * (3 - i))) & 0x3f;
			base64[i] = getChar(sixbit);
		}

		if (slack < 1)
			base64[2] = '=';
		if (slack < 2)
			base64[3] = '=';
		return base64;
	}

	/**
	 * Decode the specified Base64-encoded String.
	 * 
	 * @param encoded
	 *            A Base64 String (as produced by <code>encode(byte[])</code> or
	 *            some equivalent.)
	 * 
	 * @return A byte array containing the binary data decoded from the Base64
	 *         array.
	 */
	public static byte[] decode(String encoded) {
		int encodedLength = encoded.length();

		// Count pad bytes.
		int i = encodedLength - 1;
		int pad = 0;
		// Requires a non-empty input whose length is a multiple of 4; an empty string fails at
		// charAt(-1).
		while (encoded.charAt(i) == '=') {
			i--;
			pad++;
		}

		// Allocate decoded binaryData array.
		int length = (6 * encodedLength) / 8 - pad;
		byte[] raw = new byte[length];

		// Decode.
		int rawOffset = 0;
		for (int encodedOffset = 0; encodedOffset < encodedLength; encodedOffset += 4) {
			int block = (getValue(encoded.charAt(encodedOffset)) << 18)
					+ (getValue(encoded.charAt(encodedOffset + 1)) << 12)
					+ (getValue(encoded.charAt(encodedOffset + 2)) << 6) + getValue(encoded.charAt(encodedOffset + 3));
			// The bound keeps the zero bits that come from padding from being written past the end
			// of raw.
			for (int j = 0; j < 3 && rawOffset + j < raw.length; j++)
				raw[rawOffset + j] = (byte) ((block >> (8 * (2 - j))) & 0xff);
			rawOffset += 3;
		}
		return raw;
	}

	protected static char getChar(int sixBit) {
		if (sixBit >= 0 && sixBit <= 25) {
			return (char) ('A' + sixBit);
		}
		if (sixBit >= 26 && sixBit <= 51) {
			return (char) ('a' + sixBit - 26);
		}
		if (sixBit >= 52 && sixBit <= 61) {
			return (char) ('0' + sixBit - 52);
		}
		if (sixBit == 62) {
			return '+';
		}
		if (sixBit == 63) {
			return '/';
		}
		return '?';
	}

	protected static int getValue(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		}
		if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		}
		if (c == '+') {
			return 62;
		}
		if (c == '/') {
			return 63;
		}
		if (c == '=') {
			return 0;
		}
		return -1;
	}
}
