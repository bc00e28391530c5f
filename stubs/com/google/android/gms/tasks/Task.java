// Stand-in for Play services' Task (stubs/): completes once with a result or an exception; listeners run on completion.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    Task() {}

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized Exception getException() { return exception; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> { Exception e = getException(); if (e != null) listener.onFailure(e); });
        return this;
    }

    private void whenDone(Runnable r) {
        synchronized (this) { if (!complete) { waiting.add(r); return; } }
        // Listeners run on whichever thread completes the task or adds the listener, unlike the
        // real Task, which runs executor-less listeners on the main thread.
        r.run();
    }

    void finish(TResult value, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true; result = value; exception = error;
            run = new ArrayList<>(waiting); waiting.clear();
        }
        for (Runnable r : run) r.run();
    }
}
