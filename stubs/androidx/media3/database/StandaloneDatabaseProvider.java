// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The database in which the media cache keeps its index ("exoplayer_internal.db"). */
public final class StandaloneDatabaseProvider {
  public final com.google.android.exoplayer2.database.StandaloneDatabaseProvider exoPlayerProvider;

  public StandaloneDatabaseProvider(Context context) {
    exoPlayerProvider = new com.google.android.exoplayer2.database.StandaloneDatabaseProvider(context);
  }

  /** As the provider opens its database: name "exoplayer_internal.db", version 1. */
  public StandaloneDatabaseProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    this(context);
  }
}
