/*
 * Runs one HTTP request as a GET, or as a POST when a body is given, through a shared lazily
 * created instance. The same gzip flag compresses the request body and decompresses a 200
 * response. It follows up to five 301/302 redirects by hand, one connection per pass. Only a 200
 * response carries bytes in the returned HttpResponse; any other status comes back with a null
 * body.
 */
package app.browser;

import app.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpFetcher {
    /**
     * The check and the creation both happen under the class lock, so concurrent first callers all
     * get the same instance.
     */
    public static HttpFetcher getInstance() {
        synchronized (HttpFetcher.class) {
            if (instance == null) {
                instance = new HttpFetcher();
            }
            return instance;
        }
    }

    public final HttpResponse request(String urlString, byte[] body, boolean gzip) throws IOException {
        String current = urlString;
        if (current != null && current.startsWith("//")) {
            current = "https:".concat(current);
        }
        int redirectCount = 0;
        int statusCode = 0;
        // Each pass sends one request. A redirect replaces current with the Location value and
        // counts one hop. After five hops the loop ends, and the last status is returned with a
        // null body.
        while (redirectCount < 5) {
            InputStream stream = null;
            byte[] data = null;
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            try {
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("User-Agent", (String) UserAgents.userAgent.get());
                if (body != null) {
                    byte[] payload = body;
                    // The body is compressed fully in memory first, so its exact compressed length
                    // is known for the fixed-length mode and the Content-Length header.
                    if (gzip) {
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        ByteArrayOutputStream gzipBytes = new ByteArrayOutputStream();
                        GZIPOutputStream gzipStream = new GZIPOutputStream(gzipBytes, 8192);
                        gzipStream.write(body);
                        gzipStream.close();
                        payload = gzipBytes.toByteArray();
                    }
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    // Fixed-length streaming needs the final payload size up front; when gzip is
                    // on, this is the compressed length, not body.length.
                    connection.setFixedLengthStreamingMode(payload.length);
                    connection.setRequestProperty("Content-Length", Integer.toString(payload.length));
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream output = connection.getOutputStream();
                    output.write(payload);
                    output.close();
                } else {
                    connection.setRequestMethod("GET");
                }
                statusCode = connection.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    stream = connection.getInputStream();
                    // With gzip on, a 200 response is read through GZIPInputStream, so the flag
                    // assumes a compressed reply as well as a compressed request.
                    stream = gzip
                            ? new GZIPInputStream(stream, 8192)
                            : new BufferedInputStream(stream, 8192);
                    data = StreamUtils.readBytes(stream);
                    return new HttpResponse(statusCode, data);
                }
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    // The next pass requests whatever the Location header holds, so a relative
                    // value is used as it stands.
                    current = connection.getHeaderField("Location");
                    redirectCount++;
                } else {
                    describeRequest(current, body, gzip);
                    // Any status other than 200, 301 or 302 returns at once with data still null.
                    return new HttpResponse(statusCode, data);
                }
            } catch (IllegalStateException e) {
                // Only an IllegalStateException whose message contains "cache is closed" becomes
                // an IOException; any other one is rethrown unchanged.
                if (e.getMessage() != null && e.getMessage().contains("cache is closed")) {
                    throw new IOException("Temporary Android 'cache is closed' problem");
                }
                throw e;
            } catch (SecurityException e) {
                // A SecurityException is wrapped so that callers only need to handle IOException.
                throw new IOException(e);
            } finally {
                // The finally block runs on every pass, including redirects and returns, so each
                // connection is disconnected before the next one opens.
                StreamUtils.close(stream);
                connection.disconnect();
            }
        }
        return new HttpResponse(statusCode, null);
    }

    /**
     * For example, a null body with gzip off gives "HTTP GET: <url>", and a body with gzip on
     * gives "HTTP POST (gzipped): <url>".
     */
    public static String describeRequest(String url, byte[] body, boolean gzip) {
        StringBuilder builder = new StringBuilder("HTTP ");
        builder.append(body == null ? "GET" : "POST");
        if (gzip) {
            builder.append(" (gzipped)");
        }
        builder.append(": ");
        builder.append(url);
        return builder.toString();
    }

    public static HttpFetcher instance;

    /**
     * The body is non-null only for a 200 response; the status is 0 only if no response code was
     * ever read.
     */
    public static final class HttpResponse {
        public final byte[] body;
        public final int statusCode;

        public HttpResponse(int statusCode, byte[] body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }
}
