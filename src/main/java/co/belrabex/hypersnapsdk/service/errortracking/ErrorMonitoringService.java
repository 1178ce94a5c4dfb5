package co.belrabex.hypersnapsdk.service.errortracking;

import io.sentry.Sentry;

/** The KYC SDK's error tracking: an error it reports goes to Sentry as a captured exception. */
public class ErrorMonitoringService {
    public void sendErrorMessage(Throwable error) {
        Sentry.captureException(error);
    }
}
