package co.belrabex.hypersnapsdk.activities;

import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The document capture's review: the same keep-or-retake choice as HVRetakeActivity, for documents. */
public class HVDocReviewActivity extends HVRetakeActivity {
  /** Retake: the captured documents are deleted and the screen ends with RESULT_RETAKE. */
  public static void M(HVDocReviewActivity activity, AtomicInteger attempts, List docs, View view) {
    onRetakeClick(activity, attempts, docs, view);
  }
}
