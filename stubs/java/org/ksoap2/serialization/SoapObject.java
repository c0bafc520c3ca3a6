/*
 * Small replacement for the ksoap2-android SOAP client, which no registry here serves.
 * The method call of a request: its namespace, its name and its properties in order.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value here; ksoap2 keeps both properties.
        properties.put(name, value);
        return this;
    }
}
