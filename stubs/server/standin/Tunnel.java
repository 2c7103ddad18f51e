/*
 * Stand-in for the https side of the network: the https proxy (https.proxyHost=127.0.0.1, https.proxyPort, 17318 by
 * default).
 * It answers CONNECT, ends the TLS of the tunnel with the certificate made for the run (the build makes it with
 * keytool; the same file is the javax.net.ssl.trustStore of every run), and relays the plain requests inside it to the
 * stand-in server, which routes them by their Host header (Qiniu's hosts, the bank-branch API...).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class Tunnel {

    static final int PORT = Integer.getInteger("https.proxyPort", 17318);

    private static SSLContext tls;

    /** Listens on 127.0.0.1:17318 when the run names a trust store (the certificate file); else https stays closed. */
    static void start() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        final ServerSocket listener = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                try {
                    final Socket client = listener.accept();
                    daemon(() -> open(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** One tunnel: "CONNECT host:443", then TLS, then the requests relayed to the server as they come. */
    private static void open(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            String[] line = head.split("\r\n")[0].split(" ");
            // Any method other than CONNECT gets a 405 and a closed socket in this stub, whereas
            // an HTTP proxy also forwards plain requests sent to it in absolute form.
            if (!line[0].equals("CONNECT")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(client, line[1].split(":")[0],
                    client.getPort(), true);
            inner.setUseClientMode(false);
            inner.startHandshake();
            Socket server = new Socket("127.0.0.1", Server.PORT);
            daemon(() -> pipe(server, inner));
            pipe(inner, server);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            String s = head.toString("ISO-8859-1");
            if (s.endsWith("\r\n\r\n")) {
                return s;
            }
        }
        throw new IOException("connection closed before the request head");
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-tunnel");
        t.setDaemon(true);
        t.start();
    }
}
