/*
 * Holds one process-wide instance, which owns the single ErrorMonitoringService that every
 * getInstance() caller shares.
 */
package co.belrabex.hypersnapsdk.helpers;

import co.belrabex.hypersnapsdk.service.errortracking.ErrorMonitoringService;

/** The KYC SDK's process-wide configuration and the services it holds. */
public class SDKInternalConfig {
    /**
     * Created when the class loads, so getInstance() needs no lock.
     */
    private static final SDKInternalConfig INSTANCE = new SDKInternalConfig();
    private final ErrorMonitoringService errorMonitoringService = new ErrorMonitoringService();

    public static SDKInternalConfig getInstance() {
        return INSTANCE;
    }

    public ErrorMonitoringService getErrorMonitoringService() {
        return errorMonitoringService;
    }
}
