/*
 * Builds a SOAP 1.1 request for one web method, posts it and returns the text of the named result
 * element. Callers chain Builder(method), then setStr/setInt in the order the elements should
 * appear, then get() and call(resultName). The builder's map is passed on, not copied, so later
 * setter calls on the same builder also change objects already returned by get().
 */
package com.PelteRa.GpsCar.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * 调用WebService：以SOAP 1.1把方法和参数发到Constant.HOST（系统属性gpsapi.host可改），返回结果节点的文本
 */
public class WebServiceObject {

	private final String methodName;
	private final Map<String, String> params;

	private WebServiceObject(String methodName, Map<String, String> params) {
		this.methodName = methodName;
		this.params = params;
	}

	public static class Builder {
		private final String methodName;
		/**
		 * LinkedHashMap keeps insertion order, which becomes the element order in the body;
		 * setting a name twice keeps its first position with the new value.
		 */
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		public Builder(String methodName) {
			this.methodName = methodName;
		}

		public Builder setStr(String name, String value) {
			params.put(name, value);
			return this;
		}

		public Builder setInt(String name, Integer value) {
			// A null Integer becomes the text "null".
			params.put(name, String.valueOf(value));
			return this;
		}

		public WebServiceObject get() {
			return new WebServiceObject(methodName, params);
		}
	}

	/**
	 * 发送请求，失败时抛出异常
	 * 
	 * @return 结果节点resultName的文本
	 */
	public String call(String resultName) throws Exception {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(methodName).append(" xmlns=\"").append(Constant.NAMESPACE).append("\">");
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.append('<').append(param.getKey()).append('>').append(escape(param.getValue()))
					.append("</").append(param.getKey()).append('>');
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");

		// The system property, if set, replaces Constant.HOST as the endpoint URL.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gpsapi.host", Constant.HOST)).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// The SOAPAction header is the namespace followed directly by the method name.
		connection.setRequestProperty("SOAPAction", Constant.NAMESPACE + methodName);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();

		// An HTTP error status makes this throw, as do the 15 s connect and read timeouts, so
		// every failure reaches the caller as an exception.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			reply.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();

		NodeList result = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(reply.toByteArray())).getElementsByTagName(resultName);
		// A reply that parses but lacks the element is also treated as a failure.
		if (result.getLength() == 0) {
			throw new Exception("No " + resultName + " in the reply");
		}
		// The first match wins; its text is what ResolveData later parses as JSON.
		return result.item(0).getTextContent();
	}

	private static String escape(String value) {
		// & is replaced first so that the entities added next are not escaped again; null becomes
		// an empty element.
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
