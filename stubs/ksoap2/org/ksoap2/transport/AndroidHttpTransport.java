/*
 * Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
 * the app's SOAP client (helper/impl/ServerImpl) uses.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the envelope by HTTP POST (SOAPAction header, Content-Type text/xml;charset=utf-8) and
 * reads the reply into envelope.bodyIn. A status other than 200 that carries no SOAP Fault is
 * an IOException.
 */
public class AndroidHttpTransport {

	/**
	 * Never read here. In ksoap2, true keeps the last request and reply text in requestDump and
	 * responseDump.
	 */
	public boolean debug;

	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.createRequestData().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				envelope.parseResponse(in);
			} catch (XmlPullParserException e) {
				if (status != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP request failed, HTTP status: " + status);
				}
				throw e;
			} finally {
				in.close();
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
