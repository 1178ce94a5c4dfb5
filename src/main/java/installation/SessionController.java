package installation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import metadata.MarkedValue;

/**
 * The open Crashlytics session and the reports of earlier ones. Earlier reports are sent at once
 * while collection is on. Otherwise unsentReportsAvailable tells whether there are any, and they
 * wait for a decision: true (or collection turned on) sends them, false deletes them; completion
 * is resolved once they are dealt with. There is no Crashlytics backend: sending moves a report
 * into root/sent, where an uploader would take it.
 */
public final class SessionController {
  public final File root;
  public final String sessionId = UUID.randomUUID().toString().replace("-", "");
  public final MarkedValue metadata;
  public final Session session = new Session();
  public final EventReporter reporter;
  public final AtomicBoolean unsentReportsChecked = new AtomicBoolean();
  public final TaskCompletionSource<Boolean> unsentReportsAvailable = new TaskCompletionSource<>();
  public final TaskCompletionSource<Boolean> decisionSource = new TaskCompletionSource<>();
  public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

  public SessionController(File root, CrashlyticsSettings settings, CrashlyticsWorkers workers) {
    this.root = root;
    List<File> earlier = reports(root);
    new File(root, sessionId).mkdirs();
    this.metadata = new MarkedValue(sessionId, new MarkedValue.Store(root), workers);
    this.reporter = new EventReporter(root, metadata);
    if (earlier.isEmpty() || settings.isCollectionEnabled()) {
      unsentReportsAvailable.setResult(false);
      decide(earlier, true);
      return;
    }
    unsentReportsAvailable.setResult(true);
    Task<Void> enabled = settings.completion.getTask();
    enabled.addOnSuccessListener(workers.common, ignored -> decisionSource.trySetResult(true));
    decisionSource.getTask().addOnSuccessListener(workers.common, send -> decide(earlier, send));
  }

  /** The open session's id. */
  public String currentSessionId() {
    return sessionId;
  }

  private void decide(List<File> reports, boolean send) {
    File sent = new File(root, "sent");
    for (File report : reports) {
      if (send) {
        sent.mkdirs();
        report.renameTo(new File(sent, report.getParentFile().getName() + "_" + report.getName()));
      } else {
        report.delete();
      }
    }
    completion.trySetResult(null);
  }

  private static List<File> reports(File root) {
    List<File> reports = new ArrayList<>();
    File[] sessions = root.listFiles();
    if (sessions != null) {
      for (File session : sessions) {
        File[] events = session.getName().equals("sent") ? null : session.listFiles((dir, name) -> name.startsWith("event"));
        if (events != null) {
          for (File event : events) {
            reports.add(event);
          }
        }
      }
    }
    return reports;
  }
}
