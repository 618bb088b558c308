/*
 * Tests whether an HTTP URL answers by fetching its content within the given timeout; any
 * exception, from a bad URL to a failed read, counts as unreachable.
 */
package io;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

class NetworkUtil 
{
    static boolean isReachable(String host, int timeout, TimeUnit timeUnit) 
    {
        try 
        {
            URL url = new URL(host);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try
            {
                // The same timeout, converted to milliseconds, applies separately to connecting
                // and to reading: 1 minute gives 60000 ms for each.
                connection.setConnectTimeout((int) TimeUnit.MILLISECONDS.convert(timeout, timeUnit));
                connection.setReadTimeout((int) TimeUnit.MILLISECONDS.convert(timeout, timeUnit));
                Object content = connection.getContent();
                if (content instanceof Closeable)
                {
                    try
                    {
                        ((Closeable) content).close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
                return true;
            }
            finally
            {
                // Runs on success and on failure alike, so the connection is released before the
                // method returns.
                connection.disconnect();
            }
        } 
        catch(Exception e) 
        {
            return false;
        }
    }
}
