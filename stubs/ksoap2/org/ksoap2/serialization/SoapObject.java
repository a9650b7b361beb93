/*
 * Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
 * the app's SOAP client (helper/impl/ServerImpl) uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element: the method call sent (namespace, name and its properties in order), or an
 * element of the reply whose children are read by name or index. A child with elements of its
 * own is a SoapObject; a text leaf is its text (a String).
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}
}
