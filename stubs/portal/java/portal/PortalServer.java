/*
 * Stand-in for the exam portal's servers, which can't be reached here. The app's hosts (*.example)
 * are reached through the JVM's proxy settings (http.proxyHost/Port and https.proxyHost/Port)
 * pointing at this server: it takes absolute-URI requests for http, and CONNECT for https, after
 * which it speaks TLS with the key store named by the system property portal.keystore. Every
 * request is answered by Portal. It listens on the port of the system property portal.port.
 */
package portal;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public final class PortalServer {

    private static ServerSocket serverSocket;
    private static Portal portal;
    private static SSLSocketFactory tls;

    /** Starts the server with the portal's data as loaded, unless it is already running. */
    public static synchronized void start() throws Exception {
        if (portal == null) {
            portal = new Portal();
        }
        if (serverSocket != null) {
            return;
        }
        if (tls == null) {
            tls = tlsFactory(System.getProperty("portal.keystore"));
        }
        int port = Integer.parseInt(System.getProperty("portal.port", "18089"));
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = server;
        Thread accept = new Thread("portal") {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread worker = new Thread("portal-call") {
                            public void run() {
                                serve(socket);
                            }
                        };
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /** Stops answering: the app's calls fail as they would with the portal down. */
    public static synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
            serverSocket = null;
        }
    }

    /** The portal's state. */
    public static synchronized Portal portal() {
        return portal;
    }

    /** Forgets what the app sent: the portal's data is loaded again. */
    public static synchronized void reset() throws Exception {
        portal = new Portal();
    }

    private static SSLSocketFactory tlsFactory(String keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        FileInputStream in = new FileInputStream(keystore);
        store.load(in, "portal".toCharArray());
        in.close();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "portal".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    private static void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (requestLine[0].equals("CONNECT")) {
                String host = requestLine[1].substring(0, requestLine[1].lastIndexOf(':'));
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                socket = secure;
                in = secure.getInputStream();
                requestLine = readLine(in).split(" ");
                headers = readHeaders(in);
            }
            answer(socket, requestLine[0], URI.create(requestLine[1]), headers, in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void answer(Socket socket, String method, URI uri, Map<String, String> headers, InputStream in) throws Exception {
        byte[] body = new byte[0];
        if (headers.containsKey("content-length")) {
            body = readFully(in, Integer.parseInt(headers.get("content-length")));
        }
        String host = uri.getHost() != null ? uri.getHost() : headers.get("host");
        Call call = new Call(method, host, uri.getPath(), new String(body, "UTF-8"));
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if (headers.containsKey("soapaction")) {
            readSoap(call, body);
        }
        Portal.Reply reply;
        Portal current = portal();
        synchronized (current) {
            reply = current.answer(call);
        }
        System.out.println("portal: " + method + " " + host + uri.getPath() + (call.soapMethod != null ? " " + call.soapMethod : "") + " -> " + reply.status);
        OutputStream out = socket.getOutputStream();
        String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + reply.contentType + "\r\n"
                + "Content-Length: " + reply.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(reply.body);
        out.flush();
    }

    /** The SOAP method is the first element of the body; its child elements are the parameters. */
    private static void readSoap(Call call, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element soapBody = firstElement(envelope);
        Element method = firstElement(soapBody);
        call.soapMethod = method.getLocalName();
        for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                call.params.put(child.getLocalName(), child.getTextContent());
            }
        }
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(data, read, length - read);
            if (n == -1) {
                throw new IOException("body cut short");
            }
            read += n;
        }
        return data;
    }
}
