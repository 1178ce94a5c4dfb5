// Stand-in for androidx.activity's ComponentDialog (activity 1.5; the build keeps the pinned
// activity 1.3.1): a Dialog with a lifecycle and a back-press dispatcher, whose callbacks get the
// back press before the dialog's own handling (dismiss).
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements OnBackPressedDispatcherOwner {
  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(ComponentDialog.super::onBackPressed);

  public ComponentDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  @NonNull
  @Override
  public OnBackPressedDispatcher getOnBackPressedDispatcher() {
    return onBackPressedDispatcher;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  protected void onStop() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    onBackPressedDispatcher.onBackPressed();
  }
}
