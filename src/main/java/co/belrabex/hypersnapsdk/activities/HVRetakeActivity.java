/*
 * Asks after a capture whether to keep it, reading the attempt count, the captured file paths and
 * the message from the launching intent. The secondary button returns RESULT_OK with the count
 * unchanged. onRetakeClick raises the count, hands a copy of the paths to a background task,
 * empties the list and returns RESULT_RETAKE.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.TaskRunner;
import app.kyc.ui.DispatchClickListener;

import co.belrabex.hyperkyc.R;

import co.belrabex.hypersnapsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks whether to keep a capture: retake deletes the captured files and ends with RESULT_RETAKE
 * and the attempt count, submit keeps them.
 */
public class HVRetakeActivity extends AppCompatActivity {
  public static final String EXTRA_FILES = "files";
  public static final String EXTRA_ATTEMPTS = "attempts";
  public static final String EXTRA_MESSAGE = "message";
  /**
   * Equals Activity.RESULT_FIRST_USER, so the caller can tell a retake apart from RESULT_OK and
   * RESULT_CANCELED.
   */
  public static final int RESULT_RETAKE = Activity.RESULT_FIRST_USER;

  final AtomicInteger attempts = new AtomicInteger();
  List<String> files;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hk_activity_retake);
    attempts.set(getIntent().getIntExtra(EXTRA_ATTEMPTS, 0));
    files = getIntent().getStringArrayListExtra(EXTRA_FILES);
    // A missing extra becomes an empty list, so the handlers can iterate and clear it without a
    // null check.
    if (files == null) files = new ArrayList<>();
    ((TextView) findViewById(R.id.tvRetake)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
    findViewById(R.id.btnPrimary).setOnClickListener(new DispatchClickListener(this, attempts, files, 4));
    findViewById(R.id.btnSecondary).setOnClickListener(v -> {
      setResult(RESULT_OK, new Intent().putExtra(EXTRA_ATTEMPTS, attempts.get()));
      finish();
    });
  }

  /** Removes captured files that are no longer kept. */
  public static void removeUnkeptFiles(HVRetakeActivity activity, List files) {
    for (Object path : files) {
      new File(String.valueOf(path)).delete();
    }
  }

  public static void onRetakeClick(HVRetakeActivity activity, AtomicInteger attempts, List files, View view) {
    // The shared counter is raised first, so a count of 2 from the intent goes back as 3.
    int count = attempts.incrementAndGet();
    // The paths are copied before the clear below, so the background task still gets them.
    Utils.BACKGROUND.execute(new TaskRunner(16, activity, new ArrayList<Object>(files)));
    files.clear();
    activity.setResult(RESULT_RETAKE, new Intent().putExtra(EXTRA_ATTEMPTS, count));
    activity.finish();
  }
}
