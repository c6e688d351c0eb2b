/*
 * Copies bytes from a URL or a local path into a named folder under the public Pictures directory.
 * Every caller shares one instance and one background thread, so jobs run one at a time in the
 * order they were queued. Each job chooses its input by whether the source contains "://". It then
 * creates the folder and streams the data in 8192-byte chunks. Progress, success or failure reach
 * the callback through MainThreadPoster.
 */
package app.file.download;

import android.net.Uri;
import android.os.Environment;

import app.support.FileUtils;
import app.support.IoUtils;
import app.support.MainThreadPoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Copies a local file or a URL into a folder of the public Pictures directory, off the main thread;
 * the callbacks come on the main thread.
 */
public class FileDownloader {
    public interface Callback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFailed();
    }

    private static final FileDownloader instance = new FileDownloader();
    /**
     * A single worker runs queued jobs one after another, so a second download waits until the
     * first copy has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(final String source, final String dirName, final Callback callback) {
        executor.execute(() -> {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
            // The file name is the source's last path segment. A local path and a URL that both
            // end in /b.jpg land as the same b.jpg, and the later copy overwrites the earlier one.
            File target = new File(dir, Uri.parse(source).getLastPathSegment());
            InputStream in = null;
            OutputStream out = null;
            try {
                long total;
                // Any text containing "://" is opened as a URL. Everything else is read as a local
                // file path.
                if (source.contains("://")) {
                    URLConnection connection = new URL(source).openConnection();
                    // This length is -1 when the server sends none. A local empty or absent file
                    // reports 0. Both values turn off progress reports below.
                    total = connection.getContentLengthLong();
                    in = connection.getInputStream();
                } else {
                    total = new File(source).length();
                    in = new FileInputStream(source);
                }
                // The folder is ensured only after the input has opened, so a failure to open the
                // source stops before it.
                FileUtils.ensureDirectory(dir);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The multiply is done in long to avoid overflow on large files. For
                        // example, 4096 of 8192 bytes gives 50. The value is captured in a final
                        // local because the lambda runs later on the main thread.
                        final int progress = (int) (done * 100 / total);
                        MainThreadPoster.post(() -> callback.onProgress(progress));
                    }
                }
                out.flush();
                MainThreadPoster.post(() -> callback.onSuccess(target));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from opening the source to writing the target, reaches the
                // callback as onFailed.
                MainThreadPoster.post(callback::onFailed);
            } finally {
                // Both streams are closed whatever happened. Either may still be null if the
                // failure came before it was opened.
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
        });
    }
}
