/*
 * Enqueues a report message with reportEnabled set to true, then asks the owning EventQueue to run
 * it again after 10000 ms.
 */
package app.ads.core;

import messages.ReportMessage;

public final class ReportTask implements Runnable {
    public final EventQueue owner;

    @Override
    public final void run() {
        ReportMessage.Builder builder = EventQueue.newReportBuilder();
        builder.clear();
        ReportMessage msg = (ReportMessage) builder.instance;
        msg.bitField0_ |= 4; // Set has_reportEnabled flag
        msg.reportEnabled_ = true; // Set report_enabled to true
        EventQueue.enqueue(builder.build());
        // Schedule again in 10s
        owner.schedule(10000L);
    }

    public ReportTask(EventQueue owner) {
        this.owner = owner;
    }
}
