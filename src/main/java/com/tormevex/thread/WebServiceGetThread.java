/*
 * Runs on a pool thread and builds a GET URL from the configured base address, the method name and
 * URL-encoded parameter pairs. It reads the whole reply body and posts it to the handler's thread
 * as message 200 with a byte array, or as 404 on any failure.
 */
package com.tormevex.thread;

import android.os.Handler;

import com.tormevex.sysconfig.SystemConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** GET {@code <address>/<methodName>?<param>=<value>&...}: message 200 with the reply, or 404. */
public class WebServiceGetThread implements Runnable {

	private final Handler handler;
	private final String methodName;
	private final List<String> paramList;
	private final List<String> parValueList;

	public WebServiceGetThread(Handler handler, String methodName, List<String> paramList,
			List<String> parValueList) {
		this.handler = handler;
		this.methodName = methodName;
		this.paramList = paramList;
		this.parValueList = parValueList;
	}

	@Override
	public void run() {
		try {
			StringBuilder url = new StringBuilder(SystemConfig.WebService + "/" + methodName);
			// Names and values are paired by index, so parValueList must be at least as long as
			// paramList; names go in unencoded. Params a,b with values "x y","1" give ?a=x+y&b=1.
			for (int i = 0; i < paramList.size(); i++) {
				url.append(i == 0 ? '?' : '&').append(paramList.get(i)).append('=')
						.append(URLEncoder.encode(parValueList.get(i), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			handler.obtainMessage(200, out.toByteArray()).sendToTarget();
		} catch (Exception e) {
			// Every failure ends as the same bare 404: a bad URL, a timeout, or an HTTP error
			// status, for which getInputStream throws. The handler can't tell these apart.
			handler.sendEmptyMessage(404);
		}
	}
}
