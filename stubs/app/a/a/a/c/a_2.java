// Stand-in for the file downloader's callback: start, progress, success and failure events,
// all delivered on the main looper. The default handlers do nothing.
package a.a.a.c;

public abstract class a_2 {
    /** The transfer started. */
    public void a() {
    }

    /** Progress: count = full size (-1 if unknown), current = bytes in the file so far. */
    public void a(long count, long current) {
    }

    /** Success: t is the target java.io.File. */
    public void a(Object t) {
    }

    /** Failure. */
    public void a(Throwable t, String strMsg) {
    }
}
