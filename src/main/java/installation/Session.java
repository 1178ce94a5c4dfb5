package installation;

import java.util.concurrent.atomic.AtomicBoolean;

/** The crash handling of a session: open while a fatal crash is being written. */
public final class Session {
  public final AtomicBoolean open = new AtomicBoolean();
}
