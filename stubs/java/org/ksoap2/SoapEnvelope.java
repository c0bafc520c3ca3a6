/*
 * Small replacement for the ksoap2-android SOAP client, which no registry here serves.
 * Only what ServiceCall calls: SOAP 1.1 envelopes of string properties, posted over HTTP.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
