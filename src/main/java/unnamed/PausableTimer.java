/*
 * Reports a timer to a sink with a value worked out from the last pause, using an atomic flag to
 * tell whether the timer is running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class PausableTimer {

    public final gp2 timer;
    public final sq2 sink;
    public final sq2.c0 event;
    public long elapsedTime;
    public AtomicBoolean running = new AtomicBoolean(true);

    public PausableTimer(gp2 timer, sq2 sink, sq2.c0 event) {
        this.timer = timer;
        this.sink = sink;
        this.event = event;
    }

    public final void reportElapsed() {
        timer.i(System.currentTimeMillis() - elapsedTime);
        sink.i0(timer, event);
    }

    public void pause() {
        // getAndSet lets only the first of repeated pause calls store a value, and resume reports
        // only after an actual pause.
        if (this.running.getAndSet(false)) {
            // Stores the current time minus timer.a(). For example, 300 at time 1000 stores 700,
            // and a resume at 1500 then passes 800 to timer.i.
            elapsedTime = System.currentTimeMillis() - timer.a();
        }
    }

    public void resume() {
        if (!this.running.getAndSet(true)) {
            reportElapsed();
        }
    }

    public void reportIfPaused() {
        if (!this.running.get()) {
            reportElapsed();
        }
    }
}
