/*
 * An InputStream over a single HTTP or HTTPS request. The constructor checks the scheme, opens the
 * connection, sets up TLS for https, adds headers, follows redirects and applies timeouts. If a
 * body is given, it sends it as a POST right away. Reads pull from the connection's input stream.
 * close() releases the stream and the connection, after which reads throw EOFException and the
 * getters return 0 or -1.
 */
package org.zaldedex.android.update;

import android.os.Build;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The Update Stream that wrapper HttpURLConnection and support https certification.
 */
class UpdateStream extends InputStream {
    /*
     * A Buffer for InputStream.read
     */
    private final byte[] mSwap = new byte[4];

    /*
     * The HTTP connection and stream
     */
    private HttpURLConnection mConnection;
    /**
     * Obtained in read and closed by close; null until the first read.
     */
    private InputStream mInputStream;

    public UpdateStream(String url) throws IOException {
        this(url, null, null);
    }

    public UpdateStream(String url, Map<String, String> header) throws IOException {
        this(url, null, header);
    }

    /**
     * A null data array leaves the request as the connection's default GET. A non-null array
     * switches to POST and writes the body before the constructor returns, so headers are added
     * first.
     */
    public UpdateStream(String url, byte[] data, Map<String,String> header) throws IOException{
        final URL u = new URL(url);
        final String protocol = u.getProtocol();
        // Any scheme other than http or https is rejected before a connection is opened.
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            throw new IllegalArgumentException("Unsupported Protocol: " + protocol);
        }

        mConnection = (HttpURLConnection)u.openConnection();
        checkHttpsConfiguration(mConnection);

        if (header != null && header.size() > 0) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        mConnection.setInstanceFollowRedirects(true);
        // 15 s to connect and 10 s per read, in milliseconds.
        mConnection.setConnectTimeout(15000);
        mConnection.setReadTimeout(10000);

        if (data != null) {
            mConnection.setDoOutput(true);
            mConnection.setRequestMethod("POST");

            sendRequestData(data);
        }
    }

    private void sendRequestData(byte[] data) throws IOException {
        OutputStream os = mConnection.getOutputStream();
        os.write(data);
        os.flush();
    }

    /**
     * Returns 0 after close instead of querying a released connection.
     */
    public int getResponseCode() throws IOException {
        return mConnection != null? mConnection.getResponseCode(): 0;
    }

    /**
     * Returns -1 after close or when the server gives no length. On API 24 and later, the long
     * getter avoids the int variant's limit for bodies over 2 GiB.
     */
    public long getContentLength() {
        if (mConnection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return mConnection.getContentLengthLong();
            }
            return mConnection.getContentLength();
        }
        return -1L;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (mConnection == null) throw new EOFException();
        // Asks the connection for its input stream on each read; the first call is the one that
        // connects.
        mInputStream = mConnection.getInputStream();
        return mInputStream.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (mInputStream != null) {
            mInputStream.close();
            mInputStream = null;
        }

        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }

    @Override
    public int read() throws IOException {
        // Reads one byte into slot 0 of the buffer and masks it, so a byte of 0xFF returns 255
        // instead of colliding with the -1 end marker.
        if (read(mSwap, 0, 1) != -1) {
            return mSwap[0] & 0xFF;
        }
        return -1;
    }

    private void addRequestProperty(String key, String value) {
        if (mConnection != null)
        mConnection.addRequestProperty(key, value);
    }

    /**
     * Only https connections get a freshly initialised TLS socket factory. If the TLS context
     * cannot be created, the checked exception is rethrown unchecked from the constructor.
     */
    private void checkHttpsConfiguration(HttpURLConnection connection) {
        try {
            URL url = connection.getURL();
            if ("https".equals(url.getProtocol())) {
                SSLContext sc = SSLContext.getInstance("TLS");

                // Default trust managers and hostname verification
                sc.init(null, null, new SecureRandom());

                ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
            }
        } catch (GeneralSecurityException gse) {
            throw new IllegalStateException(gse);
        }
    }
}
