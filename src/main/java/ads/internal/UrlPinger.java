/*
 * Requests a URL and reports whether it answered with a 2xx status, logging every failure instead
 * of throwing. Each call opens and disconnects its own connection.
 */
package ads.internal;

import adclient.AdSdkContext;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlPinger {
   public final boolean pingUrl(String url) {
      boolean success = false;
      StringBuilder message;
      try {
         AdLog.debug("Pinging URL: " + url);
         HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
         try {
            AdConfigProvider configProvider = AdSdkContext.instance.configProvider;
            // 60000 ms gives both connect and read 60 seconds, so one call can block its thread
            // for about two minutes at worst.
            connection.setConnectTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            connection.setReadTimeout(60000);
            // Caches are off so that every call reaches the network.
            connection.setUseCaches(false);
            new NetworkTagger();
            NetworkTagger.tag();
            int responseCode = connection.getResponseCode();
            NetworkTagger.tag();
            // Only codes 200 to 299 count as success: 204 returns true, while 404 or 500 logs a
            // warning and returns false. Redirects are followed before the code is read.
            if (responseCode >= 200 && responseCode < 300) {
               success = true;
            } else {
               AdLog.warn("Received non-success response code " + responseCode + " from pinging URL: " + url);
            }
         } finally {
            // The connection is released in finally, whether or not getResponseCode throws.
            connection.disconnect();
         }
         return success;
      } catch (IndexOutOfBoundsException e) {
         String error = e.getMessage();
         message = new StringBuilder();
         message.append("Error while parsing ping URL: ");
         message.append(url);
         message.append(". ");
         message.append(error);
      } catch (IOException | RuntimeException e) {
         String error = e.getMessage();
         message = new StringBuilder();
         message.append("Error while pinging URL: ");
         message.append(url);
         message.append(". ");
         message.append(error);
      }

      // Both catch paths reach here with success still false, so any caught exception makes the
      // method return false.
      AdLog.warn(message.toString());
      return success;
   }
}
