/*
 * Click listener with two branches. Type 0 passes a WebCoreNativeResponse to
 * BaseFragment.onNativeResponseClick for the given fragment. Any other value passes a form
 * component's Handler to FormFragment.ChipButton.onChipClick.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import co.belrabex.hyperkyc.data.models.WorkflowModule;
import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hyperkyc.webCore.models.WebCoreNativeResponse;

public final class FragmentResponseClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Object target;
  public final Object argument;

  public FragmentResponseClickListener(int type, Object target, Object argument) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        BaseFragment.onNativeResponseClick((BaseFragment) this.target, (WebCoreNativeResponse) this.argument, view);
        return;
      default:
        // target must be the ChipButton, and argument must be its WorkflowModule section component
        // Handler.
        FormFragment.ChipButton.onChipClick((FormFragment.ChipButton) this.target,
            (WorkflowModule.Properties.Section.Component.Handler) this.argument, view);
        return;
    }
  }
}
