/*
 * Closes a stream while ignoring a null argument and any exception from close, for use in finally
 * blocks.
 */
package app.support;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) return;
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing more to do with a stream that won't close
        }
    }
}
