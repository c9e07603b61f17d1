/*
 * Receives a bound service's binder and passes it on through a shared one-slot queue.
 * onServiceConnected does not touch the queue itself; it hands a BinderSetter to a single
 * background thread, which replaces any binder still waiting with the new one.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

class OaidServiceConnection implements ServiceConnection {

    /**
     * Capacity 1 and static, so all instances share one slot that holds at most one binder.
     */
    public final static LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        executor.execute(this.new BinderSetter(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    class BinderSetter implements Runnable {

        final IBinder binder;

        BinderSetter(IBinder iBinder) {
            binder = iBinder;
        }

        @Override
        public void run() {
            try {
                // Keep only the most recent binder in the queue
                if (binderQueue.size() > 0) {
                    binderQueue.clear();
                }
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
