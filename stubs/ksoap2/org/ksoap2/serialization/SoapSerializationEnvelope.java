/*
 * Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
 * the app's SOAP client (helper/impl/ServerImpl) uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a SoapObject as the request body and reads the reply body into a SoapObject.
 * With dotNet the method element carries its namespace as the default namespace (so its
 * parameters are in it too, as .NET services expect); otherwise it is prefixed and its
 * parameters are unqualified. Parameters carry i:type (d:string, d:int, ...); null ones i:null.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first value of the reply body, or null when it has none. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.values.isEmpty() ? null : body.getProperty(0);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject so = (SoapObject) bodyOut;
		if (dotNet) {
			sb.append("<" + so.name + " xmlns=\"" + escape(so.namespace) + "\">");
		} else {
			sb.append("<n0:" + so.name + " id=\"o0\" c:root=\"1\" xmlns:n0=\"" + escape(so.namespace) + "\">");
		}
		for (int i = 0; i < so.names.size(); i++) {
			String n = so.names.get(i);
			Object v = so.values.get(i);
			if (v == null) {
				sb.append("<" + n + " i:null=\"true\" />");
			} else {
				sb.append("<" + n + " i:type=\"d:" + xsdType(v) + "\">" + escape(v.toString()) + "</" + n + ">");
			}
		}
		sb.append(dotNet ? "</" + so.name + ">" : "</n0:" + so.name + ">");
	}

	private static String xsdType(Object v) {
		if (v instanceof Integer) return "int";
		if (v instanceof Long) return "long";
		if (v instanceof Boolean) return "boolean";
		return "string";
	}

	@Override
	protected Object readBody(Element element) {
		SoapObject so = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			if (firstChild(child, null) != null) {
				so.addProperty(localName(child), readBody(child));
			} else {
				// ksoap2 gives an untyped text leaf as a SoapPrimitive. Here every text leaf,
				// whatever its i:type, is a String.
				so.addProperty(localName(child), child.getTextContent());
			}
		}
		return so;
	}
}
