/*
 * Big-endian 4-byte reads and writes at an offset. Bytes index through index+3 must lie inside b.
 */
package com.syvovio.aiip.stack;

/**
 * Reads and writes 4-byte numbers inside a buffer, big-endian like Uitl.
 */
public class ByteUtil {

	public static int getInt(byte[] b, int index) {
		// & 0xFF keeps a byte such as 0x80 from sign-extending. The bytes 01 02 03 04 give
		// 0x01020304.
		return ((b[index] & 0xFF) << 24) | ((b[index + 1] & 0xFF) << 16)
				| ((b[index + 2] & 0xFF) << 8) | (b[index + 3] & 0xFF);
	}

	public static float getFloat(byte[] b, int index) {
		return Float.intBitsToFloat(getInt(b, index));
	}

	public static void putFloat(byte[] b, float f, int index) {
		int bits = Float.floatToIntBits(f);
		b[index] = (byte) (bits >> 24);
		b[index + 1] = (byte) (bits >> 16);
		b[index + 2] = (byte) (bits >> 8);
		b[index + 3] = (byte) bits;
	}
}
