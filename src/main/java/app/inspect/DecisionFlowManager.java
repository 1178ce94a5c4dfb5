/*
 * Keeps a lock-guarded list of decision campaigns and starts a one-thread scheduler that runs a
 * TaskRunner bound to this manager at a fixed interval. addDecisionFlow reaches the manager
 * through the PlotlineSdk singleton and adds a flow only if its type is DECISION and no tracked
 * flow shares its campaignId. removeDecisionFlow drops the first flow with a matching id. Both
 * methods hold the lock while they read or change the list.
 */
package app.inspect;

import app.journey.FlowCampaign;

import app.journey.Campaign;

import app.handlers.TaskRunner;

import app.logging.DebugLog;

import app.campaign.PlotlineSdk;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class DecisionFlowManager {
    public final ReentrantLock lock = new ReentrantLock();
    public final ArrayList decisionFlows = new ArrayList();
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public DecisionFlowManager(int intervalTime) {
        DebugLog.log("DecisionTask initialized with intervalTime:" + intervalTime);
        TaskRunner decisionTask = new TaskRunner(3, this);
        // The first run comes one interval after construction. With intervalTime 30, runs come at
        // 30 s, 60 s and so on. scheduleAtFixedRate throws IllegalArgumentException for a period
        // of zero or less.
        scheduler.scheduleAtFixedRate(decisionTask, (long) intervalTime, (long) intervalTime, TimeUnit.SECONDS);
    }

    public static void addDecisionFlow(FlowCampaign flow) {
        // If the SDK has no manager, the flow is dropped.
        if (PlotlineSdk.getInstance().decisionFlowManager == null) return;
        // Only decision flows are tracked
        String campaignType = flow.type;
        if (campaignType == null || !campaignType.equals("DECISION")) return;
        DecisionFlowManager decisionFlowManager = PlotlineSdk.getInstance().decisionFlowManager;
        ReentrantLock lock = decisionFlowManager.lock;
        lock.lock();
        // Skip flows that are already tracked
        boolean exists = false;
        // Duplicates are found by campaignId, with the lock already held so the list cannot change
        // mid-scan.
        for (Object obj : decisionFlowManager.decisionFlows) {
            Campaign decisionFlow = (Campaign)obj;
            if (decisionFlow.campaignId.equals(flow.campaignId)) {
                exists = true;
            }
        }
        try {
            if (flow.type.equals("DECISION") && !exists) {
                DebugLog.log("Adding Decision Flow: " + flow.campaignId);
                decisionFlowManager.decisionFlows.add(flow);
            }
        } finally {
            lock.unlock();
        }
    }

    public final void removeDecisionFlow(Campaign flow) {
        ReentrantLock lock = this.lock;
        lock.lock();
        DebugLog.log("Removing Decision Flow: " + flow.campaignId);
        try {
            for (Object obj : decisionFlows) {
                Campaign decisionFlow = (Campaign)obj;
                if (decisionFlow.campaignId.equals(flow.campaignId)) {
                    // Breaking right after the remove matters: continuing the for-each after
                    // changing the ArrayList would make the next iterator step throw
                    // ConcurrentModificationException.
                    decisionFlows.remove(decisionFlow);
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
