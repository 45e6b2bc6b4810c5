/*
 * Reads a response fully into memory, passes the text through StringUtils.decode and keeps the
 * result as bytes. Holding the bytes lets the body be logged and then read again through
 * getInputStream.
 */
package com.library.framework.net.http;

import com.library.framework.util.LogUtil;
import com.library.framework.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SavedStream {

	private byte[] data;
	private InputStream input;

	public SavedStream(InputStream input) throws IOException {
		this.input = input;
		copy();
	}

	public SavedStream(byte[] input) throws IOException {
		// Skips copy and leaves input unset, but decodes the bytes the same way.
		data = StringUtils.decode(new String(input)).getBytes();
	}

	public void log(){
		LogUtil.d("json:" + new String(data));
	}

	private void copy() throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int len = 0;
		byte buffer[] = new byte[1024];
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
		// new String and getBytes both use the platform default charset.
		data = StringUtils.decode(new String(output.toByteArray())).getBytes();
	}

	/**
	 * Each call wraps the same array in a new stream, so logging and parsing both see the whole
	 * body.
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}
}
