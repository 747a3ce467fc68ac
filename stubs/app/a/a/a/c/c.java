// Stand-in for the file downloader's transfer handle: stopping keeps what was written so far
// and silences all further callbacks. The downloader (package a.a.a) subclasses it.
package a.a.a.c;

public class c {
    private volatile boolean stopped;
    private volatile Thread worker;

    protected c() {
    }

    /** Records the thread running the transfer, so a(true) can interrupt it. */
    protected final void setWorker(Thread thread) {
        worker = thread;
    }

    protected final boolean isStopped() {
        return stopped;
    }

    /** Stop: ends the transfer, the file is kept as far as written, no further callbacks. */
    public void e() {
        stopped = true;
    }

    /** Cancel: stops as well, and interrupts the transfer thread if asked. */
    public void a(boolean mayInterruptIfRunning) {
        stopped = true;
        Thread t = worker;
        if (mayInterruptIfRunning && t != null && t != Thread.currentThread()) {
            t.interrupt();
            // The transfer ends after its current read: waiting for it keeps a new transfer of the
            // same file from meeting its last write.
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
