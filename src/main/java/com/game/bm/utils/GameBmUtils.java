/*
 * Converts an int to and from four bytes through ByteBuffer, whose default order is big-endian.
 */
package com.game.bm.utils;

import java.nio.ByteBuffer;

/**
 * Four-byte, big-endian form of the message ids and play ids carried in the byte protocol.
 */
public class GameBmUtils {

	public static byte[] intToByteArray(int value) {
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	/**
	 * Inverse of intToByteArray; reads the first four bytes.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		// Bytes after the fourth are ignored; an array shorter than four throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(bytes, 0, 4).getInt();
	}
}
