/*
 * Background service that collects log messages, batches them into LogJob objects and persists
 * unsent ones through LogStore. A message moves from pendingMessages to sentMessages when the
 * producer batches it. A LogReportResultEvent then removes it from sentMessages and, on failure,
 * returns it to pendingMessages. The producer runs on a scheduler 60 s after start and every 15
 * minutes, and also on flush requests and urgent messages, while one consumer thread executes
 * queued jobs in order. Each saved snapshot is the sent messages followed by the pending ones.
 */
package com.solvilix.biz.log;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvilix.base.android.BaseService;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.tools.logger.common.model.LogMessage;
import com.solvilix.tools.logger.event.LogMessageEvent;
import com.solvilix.tools.logger.event.LogReportResultEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import network.NetworkUtils;

public class LogService extends BaseService {

    /**
     * The first incrementAndGet yields 1, so ids made by the running service end in _1, _2 and so
     * on. Messages stored by sendMessage end in _0.
     */
    private AtomicInteger messageIdCounter = new AtomicInteger();
    private ExecutorService consumerExecutor = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private BlockingQueue<LogJob> jobQueue = new LinkedBlockingQueue<>();
    /**
     * Holds batched messages awaiting a report result. They are included in every snapshot, so
     * they survive a restart.
     */
    private ConcurrentLinkedQueue<LogMessage> sentMessages = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<LogMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * Volatile because it is written from the service lifecycle methods and read by the consumer
     * thread.
     */
    private volatile boolean stopped = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, LogService.class);
        context.startService(intent);
    }

    private static final String ACTION_FLUSH = "com.solvilix.biz.log.FLUSH";

    /** Sends the pending logs now instead of at the next quarter-hour round. */
    public static void flush(Context context) {
        context.startService(new Intent(context, LogService.class).setAction(ACTION_FLUSH));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_FLUSH.equals(intent.getAction())) {
            // Runs one producer pass on the scheduler thread. That pass still does nothing when
            // offline or when no message is pending.
            scheduler.submit(new ProducerTask());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queues a trace log with the running service; while none runs the message is added to the
     * store, which the service loads when this starts it.
     */
    public static void sendMessage(Context context, LogMessage message) {
        // A registered subscriber, such as this service after onCreate registers it, is taken as
        // the sign that a running service can accept the message.
        if (EventBus.getDefault().hasSubscriberForEvent(LogMessageEvent.class)) {
            EventBusHelper.post(new LogMessageEvent(message));
            return;
        }
        // Load, append and save run on the caller's thread. If one of them fails, the error is
        // printed and the message is not stored, but the service is still started.
        message.setUniqueId(System.currentTimeMillis() + "_0");
        try {
            List<LogMessage> stored = LogStore.load(context);
            List<LogMessage> messages = stored != null ? stored : new ArrayList<LogMessage>();
            messages.add(message);
            LogStore.save(context, messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        start(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBusHelper.register(this);
        startThreads();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        stopThreads();
    }

    private void startThreads() {
        stopped = false;
        // 启动时加载本地保存的log数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LogMessage> messages = LogStore.load(LogService.this.getApplicationContext());
                    if (messages != null) {
                        for (LogMessage msg : messages) {
                            LogService.this.pendingMessages.add(msg);
                        }
                        log("init log message queue, size: " + messages.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // consumer thread.
        consumerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The stopped flag is only checked between jobs; a consumer blocked in take() is
                // released by the interrupt sent when the service stops.
                while (!stopped) {
                    try {
                        LogJob job = takeJob();
                        log("consumer thread take a task from job queue ......");
                        if (job != null) {
                            job.execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // producer thread.
        scheduler.scheduleAtFixedRate(new ProducerTask(), 60, 15 * 60, TimeUnit.SECONDS);
    }

    private class ProducerTask implements Runnable {
        @Override
        public void run() {
            try {
                log("producer thread run run run run run ......");
                // When offline or with nothing pending, the pass ends and messages wait for the
                // next round.
                if (!NetworkUtils.isConnected(LogService.this) || pendingMessages.isEmpty()) {
                    return;
                }
                List<LogMessage> messagesToSend = new ArrayList<>();
                // Drains every pending message into one batch. Each stays recorded in sentMessages
                // until a report result naming it arrives.
                for (Iterator<LogMessage> iterator = pendingMessages.iterator(); iterator.hasNext(); ) {
                    LogMessage msg = iterator.next();
                    messagesToSend.add(msg);
                    sentMessages.add(msg);
                    iterator.remove();
                }
                // Jobs are taken one at a time by the single consumer thread, in the order they
                // were put.
                enqueueJob(new LogJob(LogService.this, messagesToSend));
                log("producer thread put a task into job queue ......");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopThreads() {
        stopped = true;
        try {
            // Saves the current snapshot on its own thread while the executors shut down.
            new Thread(new FlushTask()).start();
            // The consumer is interrupted out of take() and the periodic producer is cancelled.
            consumerExecutor.shutdownNow();
            scheduler.shutdown();
            // Waits up to one second per executor, so onDestroy can block for about two seconds.
            consumerExecutor.awaitTermination(1, TimeUnit.SECONDS);
            scheduler.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private LogJob takeJob() {
        try {
            // An interrupt from shutdownNow lands here and yields null. The consumer loop then
            // sees stopped and exits.
            return jobQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void enqueueJob(LogJob job) {
        try {
            jobQueue.put(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventBackgroundThread(LogMessageEvent event) {
        // Once 1024 messages are pending, new ones are dropped without being stored.
        if (pendingMessages.size() < 1024) {
            LogMessage message = event.getMessage();
            String messageId = System.currentTimeMillis() + "_" + this.messageIdCounter.incrementAndGet();
            message.setUniqueId(messageId);
            this.pendingMessages.add(event.getMessage());
            if (message.isUrgency())
                this.scheduler.submit(new ProducerTask());
            // Runs synchronously on the event bus background thread and rewrites the whole store
            // for each accepted message.
            new FlushTask().run();
        }
    }

    public void onEventBackgroundThread(LogReportResultEvent event) {
        final List<LogMessage> messages = event.getMessages();

        // 从已发送队列中移除本次同步涉及的消息
        for (Iterator<LogMessage> iterator = sentMessages.iterator(); iterator.hasNext(); ) {
            LogMessage sentMsg = iterator.next();
            for (LogMessage syncedMsg : messages) {
                if (sentMsg.equals(syncedMsg)) {
                    iterator.remove();
                    break;
                }
            }
        }

        // On success, a snapshot without the confirmed messages is persisted. On failure, they
        // return to pending for the next producer pass and reach the store again at the next
        // flush.
        if (event.isSuccess()) {
            new FlushTask().run();
        } else {
            // 放回待发送队列
            for (LogMessage msg : messages) {
                this.pendingMessages.add(msg);
            }
        }
    }

    private class FlushTask implements Runnable {

        @Override
        public void run() {
            try {
                List<LogMessage> messages = new ArrayList<>();
                // Sent messages come first, then pending ones. LogStore.save receives the full
                // list each time.
                for (LogMessage msg : sentMessages)
                    messages.add(msg);
                for (LogMessage msg : pendingMessages)
                    messages.add(msg);
                LogStore.save(LogService.this.getApplicationContext(), messages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void log(String format) {
        Log.d("LogService", "[LogServcie] " + format);
    }
}
