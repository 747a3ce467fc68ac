// Stand-in for the file downloader: HTTP download of a URL into a file on its own thread,
// with optional resume (Range request); events go to the callback on the main looper.
package a.a.a;

import a.a.a.c.a_2;
import a.a.a.c.c;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i {
    private static final int TIMEOUT_MS = 10000;
    private static final long PROGRESS_STEP = 16 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());

    public i() {
    }

    /** Starts downloading url into the file target and returns the transfer's handle. */
    public c a(String url, String target, boolean isResume, a_2 callback) {
        Transfer transfer = new Transfer(main, url, new File(target), isResume, callback);
        transfer.start();
        return transfer;
    }

    private static final class Transfer extends c implements Runnable {
        private final Handler main;
        private final String url;
        private final File file;
        private final boolean resume;
        private final a_2 callback;

        Transfer(Handler main, String url, File file, boolean resume, a_2 callback) {
            this.main = main;
            this.url = url;
            this.file = file;
            this.resume = resume;
            this.callback = callback;
        }

        void start() {
            Thread thread = new Thread(this, "download " + file.getName());
            thread.setDaemon(true);
            setWorker(thread);
            thread.start();
        }

        private boolean halted() {
            return isStopped() || Thread.currentThread().isInterrupted();
        }

        @Override
        public void run() {
            post(0, 0, 0, null, null);
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("cannot create folder " + parent);
                }
                long existing = resume && file.isFile() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (existing > 0) {
                    conn.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = conn.getResponseCode();
                if (halted()) {
                    return;
                }
                if (code == 416 && existing > 0 && existing == rangeTotal(conn)) {
                    // The resumed file is already complete.
                    post(1, existing, existing, null, null);
                    post(2, 0, 0, null, null);
                    return;
                }
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
                }
                boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? existing : 0;
                long length = conn.getContentLengthLong();
                long total = append ? rangeTotal(conn) : -1;
                if (total < 0 && length >= 0) {
                    total = current + length;
                }
                in = conn.getInputStream();
                out = new FileOutputStream(file, append);
                byte[] buf = new byte[8192];
                long reported = current;
                int n;
                while ((n = in.read(buf)) != -1 && !halted()) {
                    out.write(buf, 0, n);
                    current += n;
                    if (current - reported >= PROGRESS_STEP) {
                        reported = current;
                        post(1, total, current, null, null);
                    }
                }
                out.close();
                out = null;
                if (halted()) {
                    return;
                }
                post(1, total, current, null, null);
                if (total >= 0 && current < total) {
                    throw new IOException("connection closed after " + current + " of " + total + " bytes");
                }
                post(2, 0, 0, null, null);
            } catch (Throwable t) {
                if (!halted()) {
                    String msg = t.getMessage() != null ? t.getMessage() : t.toString();
                    post(3, 0, 0, t, msg);
                }
            } finally {
                close(out);
                close(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /** The full size from the Content-Range header ("bytes first-last/total"), or -1. */
        private static long rangeTotal(HttpURLConnection conn) {
            String range = conn.getHeaderField("Content-Range");
            if (range == null) {
                return -1;
            }
            int slash = range.lastIndexOf('/');
            try {
                return slash < 0 ? -1 : Long.parseLong(range.substring(slash + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private static void close(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }

        /** Posts event kind (0 start, 1 progress, 2 success, 3 failure) to the main looper. */
        private void post(final int kind, final long total, final long current, final Throwable error,
                final String msg) {
            if (callback == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (isStopped()) {
                        return;
                    }
                    switch (kind) {
                        case 0:
                            callback.a();
                            break;
                        case 1:
                            callback.a(total, current);
                            break;
                        case 2:
                            callback.a((Object) file);
                            break;
                        default:
                            callback.a(error, msg);
                            break;
                    }
                }
            });
        }
    }
}
