package app.core;

import android.os.SystemClock;

// Stand-in for the measurement client's queued task: a call to the client's service, stamped with
// the wall and elapsed time of its creation; cancel is called instead of run when it is dropped.
public abstract class ClientTask implements Runnable {
    public final long timestamp;
    public final long elapsedTime;

    // The client and the flag are taken as the tasks pass them; the task keeps its own client.
    public ClientTask(MeasurementClient client, boolean reportsErrors) {
        this.timestamp = System.currentTimeMillis();
        this.elapsedTime = SystemClock.elapsedRealtime();
    }

    public void cancel() {
    }
}
