/*
 * Listens on loopback only and answers every QuZhuangBi request with a Secretkey2-encrypted
 * refusal inside a string element, for PullXML and Secret.Decrypt to unpack.
 */
package com.tormevex.stubs;

import com.sun.net.httpserver.HttpServer;
import com.tormevex.sysconfig.SystemConfig;
import com.tormevex.tools.Secret;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's web service, a licence server that can't be had here. QuZhuangBi
 * decrypts and checks the request's seven fields, and always refuses ("false|reason").
 */
public class WebServiceStub {

	/** Serves at the port and path of address (port 0 takes a free one). */
	public static HttpServer start(URI address) throws Exception {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), address.getPort()), 0);
		server.createContext(address.getPath() + "/QuZhuangBi", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String reason = "请求无效";
			try {
				String value = query.substring(query.indexOf("stringparams=") + 13);
				String[] fields = Secret.Decrypt(URLDecoder.decode(value, "UTF-8"),
						SystemConfig.ZhuangBi.SecretKey).split("\\|", -1);
				if (fields.length == 7) {
					reason = "未购买，不能去除水印";
				}
			} catch (Exception e) {
				// an unreadable request keeps the "invalid" reason
			}
			byte[] reply;
			try {
				reply = ("<string>"
						+ Secret.Encrypt("false|" + reason, SystemConfig.ZhuangBi.Secretkey2)
						+ "</string>").getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}
}
