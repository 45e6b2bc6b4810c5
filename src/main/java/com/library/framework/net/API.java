/*
 * Runs one HTTP request: the response is read and decoded into a SavedStream, logged, then parsed
 * by the request's own Resolver, which is returned.
 */
package com.library.framework.net;

import com.library.framework.net.http.HttpClientHelper;
import com.library.framework.net.http.RequestParam;
import com.library.framework.net.http.SavedStream;

public class API {

	public static RequestParam http(RequestParam request) throws Exception {
		SavedStream stream = new SavedStream(HttpClientHelper.httpConnectionByte(request));
		stream.log();
		return request.Resolver(stream.getInputStream());
	}
}
