/*
 * Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
 * the app's SOAP client (helper/impl/ServerImpl) uses, plus what the transport needs.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 envelope: the request body goes out from bodyOut, the reply's first Body element
 * comes back in bodyIn.
 */
public abstract class SoapEnvelope {

	/** SOAP 1.1 with the 1999 XML Schema namespaces. */
	public static final int VER10 = 100;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	private static final String XSI = "http://www.w3.org/1999/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/1999/XMLSchema";

	public Object bodyIn;
	public Object bodyOut;

	/**
	 * The version is ignored and the 1999 namespaces of VER10 are always written, whereas ksoap2
	 * picks the namespaces from the version.
	 */
	public SoapEnvelope(int version) {
	}

	/** The whole request envelope as XML text (used by the transport). */
	public String createRequestData() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\" xmlns:c=\"" + ENC
				+ "\" xmlns:v=\"" + ENV + "\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		writeBody(sb);
		sb.append("</v:Body>");
		sb.append("</v:Envelope>");
		return sb.toString();
	}

	/**
	 * Reads a reply envelope (used by the transport): its first Body element becomes bodyIn; a
	 * SOAP Fault is thrown as an IOException with the fault string.
	 */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element first = body == null ? null : firstChild(body, null);
		if (first == null) {
			throw new XmlPullParserException("no SOAP Body element in the reply");
		}
		// ksoap2 keeps a fault in bodyIn as a SoapFault, an IOException, and throws it from
		// getResponse. Here the parse throws a plain IOException that carries only the fault
		// string.
		if ("Fault".equals(localName(first)) && ENV.equals(first.getNamespaceURI())) {
			Element fs = firstChild(first, "faultstring");
			throw new IOException(fs == null ? "SOAP Fault" : fs.getTextContent());
		}
		bodyIn = readBody(first);
	}

	protected abstract void writeBody(StringBuilder sb);

	protected abstract Object readBody(Element element);

	/** The first child element, with the given local name when name is not null. */
	protected static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	protected static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
