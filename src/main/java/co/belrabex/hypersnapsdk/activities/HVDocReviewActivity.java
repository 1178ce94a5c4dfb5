package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.kyc.ui.WorkflowClickListener;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.RetakeClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The document capture's review: the same keep-or-retake choice as HVRetakeActivity, for documents. */
public class HVDocReviewActivity extends HVRetakeActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.btnPrimary).setOnClickListener(new RetakeClickListener(this, attempts, files, 1));
    findViewById(R.id.btnSecondary).setOnClickListener(new WorkflowClickListener(this, attempts, files, 4));
  }

  /** Confirm: the documents are kept, and the screen ends with them and the attempt count. */
  @SuppressWarnings("unchecked")
  public static void onConfirmClick(HVDocReviewActivity activity, AtomicInteger attempts, List docs, View view) {
    activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_ATTEMPTS, attempts.get()).putStringArrayListExtra(EXTRA_FILES, new ArrayList<String>(docs)));
    activity.finish();
  }
}
