/*
 * Performs one blocking request for a RequestParam and returns the whole answer body as bytes.
 * With no params it is a GET; otherwise the params go as a UTF-8 url-encoded POST form. Connect
 * and read time out after 15 and 30 seconds, and any status other than 200 becomes an IOException.
 */
package com.library.framework.net.http;

import com.library.framework.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求:无参数时GET,有参数时以UTF-8表单POST
 */
public class HttpClientHelper {

	public static byte[] httpConnectionByte(RequestParam param) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(param.getURL()).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		Map<String, String> params = param.getParams();
		// An empty map still gives a POST, only with an empty body.
		if (params != null) {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with &, and a null value yields key= with nothing after it; a space
			// is encoded as +, so key q with value a b gives q=a+b.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		try {
			if (connection.getResponseCode() != 200) {
				LogUtil.d("netException!!![url:" + param.getURL() + "]");
				throw new IOException("网络连接失败!");
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			in.close();
			return output.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
