/*
 * Wraps a byte array as an InputStream over that same array, for stream-based parsers.
 */
package com.tormevex.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ConvertTo {

	public static InputStream byteToInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}
}
