/*
 * Small replacement for the ksoap2-android SOAP client, which no registry here serves.
 * Writes the SOAP 1.1 request of its SoapObject and reads the result of the reply.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {

    /**
     * Never read here; in ksoap2 it switches the request to .NET-style encoding.
     */
    public boolean dotNet;
    SoapObject request;
    Element body;

    /** Only SOAP 1.1 (SoapEnvelope.VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    /** The request as the bytes of a SOAP 1.1 envelope. */
    public byte[] write() throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
        xml.append('<').append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes("UTF-8");
    }

    /** Reads the reply's body; a SOAP fault is thrown as an IOException with its text. */
    public void parse(byte[] reply) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
            NodeList bodies = document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
            if (bodies.getLength() == 0) {
                throw new IOException("No SOAP body in the reply");
            }
            body = (Element) bodies.item(0);
            NodeList faults = body.getElementsByTagNameNS(SoapEnvelope.ENV, "Fault");
            if (faults.getLength() > 0) {
                // Thrown from parse as a plain IOException; ksoap2 keeps the fault and getResponse
                // throws it as a SoapFault.
                throw new IOException("SoapFault: " + faults.item(0).getTextContent().trim());
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    /** The text of the result: the first element inside the method's response element. */
    public Object getResponse() throws IOException {
        Element response = firstElement(body);
        Element result = response == null ? null : firstElement(response);
        if (result == null) {
            throw new IOException("No result in the SOAP reply");
        }
        return result.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
