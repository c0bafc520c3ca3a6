/*
 * Part of the portal stand-in (see PortalServer): one request the app made, REST or SOAP.
 */
package portal;

import java.util.Map;
import java.util.TreeMap;

public final class Call {

    /** GET or POST. */
    public final String method;
    public final String host;
    /** The path without its query, as "/api/GetTestVersion". */
    public final String path;
    /** The query's and, for SOAP, the method element's parameters; names match in any case. */
    public final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    public final String body;
    /** The SOAP method called, or null for a REST call. */
    public String soapMethod;

    Call(String method, String host, String path, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
    }

    /** The REST method: the last part of the path, as "GetTestVersion". */
    public String name() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }
}
