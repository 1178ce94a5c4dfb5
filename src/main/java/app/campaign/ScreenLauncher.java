/*
 * Turns a FlowStep into an on-screen presentation and finds anchor views for it. The show method
 * switches on the step's type string (ACTIVITY, MODAL, BOTTOMSHEET, FULLPAGECONTENT,
 * FULLPAGEMODAL, FLOATER, PIPVIDEO). Each branch builds and styles a dialog or intent from the
 * step's root FieldContext, wraps it in an adapter and passes it to CampaignPresenter.present with
 * the media state and error callback; when building fails, present is called with three nulls
 * instead, and a type matching no case does nothing at all. findElement looks up a view by element
 * name, either across the whole content view or inside a named visible fragment, and drops it when
 * an overlay covers it. registerFocusListener and showTextBanner keep a banner PopupDialog on
 * screen, showing it again on every window focus change and keeping its position in PopupDialog's
 * static offsets.
 */
package app.campaign;

import app.plotline.survey.DrawableFactory;

import installation.FragmentResolver;

import androidx.navigation.fragment.NavHostFragment;

import app.journey.CloseConfig;
import app.journey.ElementCondition;
import app.journey.FieldContext;
import app.journey.TypedHolder;
import app.journey.FlowStep;
import app.journey.MediaSource;

import app.inspect.DelayedTask;

import app.kyc.ui.ImagePopupWindow;
import app.kyc.ui.PopupDialog;

import app.logging.DebugLog;

import app.player2.CancelListener;
import app.player2.DialogGestureListener;
import app.player2.ErrorCallback;
import app.player2.ExpandableDialog;
import app.player2.FloaterDialog;
import app.player2.FloaterGestureListener;
import app.player2.MediaState;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;

import app.dialog.DismissListener;
import so.plotline.insights.FlowViews.FullPageDialog;

import app.bottomsheet.BottomSheetDialog;
import app.bottomsheet.BottomSheetDismissListener;

import app.webview.TouchForwardDialog;

import app.tasks.WebViewPostTask;

import app.plotline.survey.EventTracker;
import app.plotline.survey.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import so.plotline.insights.FlowViews.FullPageDialog.FlowActivity;
import so.plotline.insights.R;

public final class ScreenLauncher {
    public FlowDialog dialog;
    public DelayedTask delayedTask;
    public FlowStep flowStep;
    public RectF bounds;

    public ImagePopupWindow popupWindow;
    public static ScreenLauncher instance;
    public static ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    public interface FlowCallback{
        void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick);
    }

    public interface FlowDialog{
        boolean isShowing();

        void prepare();

        void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick);

        void dismiss();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; the static field can also be assigned directly.
     */
    public static ScreenLauncher getInstance(){
        if(instance == null){
            instance = new ScreenLauncher();
        }
        return instance;
    }

    /**
     * Returns the view matching elementName, or null when the activity is null, nothing matches,
     * or the match is covered by an overlay. fragmentName must be non-null because equals is
     * called on it. An empty name searches the whole screen, and so does any platform other than
     * "NATIVE".
     */
    public static View findElement(Activity activity, String fragmentName, String elementName, ElementCondition condition) {
        DebugLog.log("Finding Element Id: " + elementName +
                "with FragmentId: "+fragmentName +"in function getElementInActivity");
        View resultView = null;
        boolean isFromCurrentFragment = false;

        // A null activity returns before any lookup or overlap check runs.
        if(activity == null) return null;
        // An empty fragment name, or a platform other than "NATIVE", searches everything under the
        // activity's android.R.id.content view and skips the fragment matching below.
        if(fragmentName.equals("") || !PlotlineSdk.getInstance().platform.equals("NATIVE")){
            //search entire screen
            resultView = DrawableFactory.findView(
                    activity,
                    activity.findViewById(android.R.id.content),
                    elementName,
                    condition);
        } else {
            try {
                // Fragments are checked in the order DrawableFactory.getFragments returns them,
                // and the first one that contains the element wins.
                List<Fragment> allFragments = DrawableFactory.getFragments();
                for (Fragment fragment : allFragments) {
                    // A NavHostFragment stands in for its primary navigation fragment, so the
                    // screen currently shown by the nav host can match by its own simple class
                    // name. When the caller asks for "NavHostFragment" itself, the host is kept as
                    // is. The primary fragment can be null, and the check below skips it.
                    if(fragment instanceof NavHostFragment && !fragmentName.equals("NavHostFragment")){
                        fragment = fragment.getChildFragmentManager().getPrimaryNavigationFragment();
                    }
                    // A fragment must match the simple class name, be visible and have a root
                    // view. A fragment that matches the name but lacks the element lets the loop
                    // go on to other fragments with the same name.
                    if (fragment!=null && fragment.getClass().getSimpleName().equals(fragmentName) &&
                            fragment.isVisible() && fragment.getView()!=null) {
                        resultView = DrawableFactory.findView(activity, fragment.getView(), elementName, condition);
                        // find until we reach a match
                        if (resultView!=null) {
                            DebugLog.log("Found element in fragment: "+fragmentName);
                            break;
                        }
                    }
                }
                // fall back to the current fragment
                if(resultView==null){
                    // Fallback: only the current fragment from FragmentResolver is tried, and its
                    // visibility is not checked. Setting isFromCurrentFragment here makes the
                    // overlap test below skip this result.
                    Fragment currentFragment = FragmentResolver.getCurrentFragment();
                    if(currentFragment!=null && currentFragment.getClass().getSimpleName().equals(fragmentName)){
                        resultView = DrawableFactory.findView(activity, currentFragment.getView(), elementName, condition);
                        isFromCurrentFragment = true;
                    }
                }

            } catch (Exception e) {
                // An exception is printed, and whatever view was found before it is still
                // returned, subject to the overlap test.
                e.printStackTrace();
            }
        }

        // The overlap test runs only when the SDK's isEnabledInternal flag is set and the view did
        // not come from the current-fragment fallback. A view that DrawableFactory reports as
        // overlapped by one of its overlays is returned as null, so callers treat it the same as
        // not found.
        if(resultView!=null && !isFromCurrentFragment && PlotlineSdk.getInstance().isEnabledInternal && DrawableFactory.isOverlapped(resultView, fragmentName, DrawableFactory.getOverlays())){
            return null;
        }
        return resultView;
    }

    /**
     * Builds the presentation for flowStep.type and always reports the outcome through
     * presenter.present, except when the type matches no case. flowStep is dereferenced at once,
     * so it must be non-null. Most branches assume flowStep.root and its background are non-null.
     */
    public static void show(final FlowStep flowStep,
                      final Activity activity,
                      final ClickActionHandler clickActionHandler,
                      CampaignPresenter presenter,
                      MediaState mediaState,
                      ErrorCallback errorCallback){
        switch (flowStep.type) {
            case "ACTIVITY": {
                // The intent is not started here. FlowActivity receives its step and click handler
                // through static fields set before presenting, so those fields hold the most
                // recently shown ACTIVITY step. ActivityAdapter gets the launching activity, the
                // intent and the handler.
                Intent intent = new Intent(activity, FlowActivity.class);

                FlowActivity.flowStep = flowStep;
                FlowActivity.clickHandler = clickActionHandler;
                ActivityAdapter activityAdapter = new ActivityAdapter(activity, intent, clickActionHandler);
                presenter.present(activityAdapter, mediaState, errorCallback);
                break;
            }

            case "MODAL": {
                // Modal: a dialog with the screen_bottom layout, whose R.id.screen LinearLayout
                // receives the built view.
                TouchForwardDialog modalCampaignDialog = new TouchForwardDialog(activity, R.style.ModalDialogTheme);

                modalCampaignDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.screen_bottom, null));
                modalCampaignDialog.setOnCancelListener(new DismissListener(modalCampaignDialog, 1));

                modalCampaignDialog.flowStep = flowStep;
                modalCampaignDialog.clickHandler = clickActionHandler;

                WebModalAdapter dialogAdapter = null;
                // A dismissType equal to -1 makes the dialog non-cancelable, so back presses and
                // outside taps no longer fire the cancel listener set above.
                if(flowStep.dismissType.equals(-1)){
                    modalCampaignDialog.setCancelable(false);
                }

                // When TemplateViewBuilder returns no view, the dialog is dropped and the
                // presenter receives nulls instead of an adapter.
                View modalView = TemplateViewBuilder.buildThemedView(activity, flowStep, clickActionHandler);
                if(modalView == null){
                    modalCampaignDialog = null;
                }
                else {
                    LinearLayout modalLayout = modalCampaignDialog.findViewById(R.id.screen);

                    if (modalCampaignDialog.flowStep != null) {
                        // bgColor must be a string Color.parseColor accepts, such as "#RRGGBB"; an
                        // empty value leaves the layout's own background in place.
                        if (StringUtils.isNotEmpty(modalCampaignDialog.flowStep.root.background.bgColor)) {
                            modalLayout.setBackgroundColor(Color.parseColor(modalCampaignDialog.flowStep.root.background.bgColor));
                        }
                        // A nonzero borderRadius replaces the flat colour with a rounded shape in
                        // the same colour, on all four corners. Each corner takes an x and a y
                        // radius, so eight values are needed: borderRadius 12 gives dpToPx(12) for
                        // every entry. The shape needs a colour, so an empty bgColor skips
                        // rounding.
                        if (modalCampaignDialog.flowStep.root.background.borderRadius != 0 && StringUtils.isNotEmpty(modalCampaignDialog.flowStep.root.background.bgColor)) {
                            float radius = ViewUtils.dpToPx(modalCampaignDialog.flowStep.root.background.borderRadius);
                            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
                            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
                            shape.getPaint().setColor(Color.parseColor(modalCampaignDialog.flowStep.root.background.bgColor));
                            modalLayout.setBackground(shape);
                        }
                        modalLayout.addView(modalView);

                        // The first web view inside the built view is kept on the dialog. The task
                        // is posted to it, so it runs on the UI thread after work already queued
                        // for that view.
                        modalCampaignDialog.webView = TouchForwardDialog.findWebView(modalView);
                        if (modalCampaignDialog.webView!= null) {
                            modalCampaignDialog.webView.post(new WebViewPostTask(19, modalCampaignDialog));
                        }
                    } else {
                        try {
                            modalCampaignDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(modalCampaignDialog == null){
                    presenter.present(null, null, null);
                } else {
                    // The adapter is created only when the dialog survived building, so present
                    // never gets an adapter around a dialog without content.
                    dialogAdapter = new WebModalAdapter(modalCampaignDialog, clickActionHandler);
                    presenter.present(dialogAdapter, mediaState, errorCallback);
                }
                break;
            }
            case "BOTTOMSHEET": {
                // Bottom sheet: same build steps as the modal, with its own theme and cancel
                // listener, and with rounding on the top edge only.
                BottomSheetDialog bottomsheetCampaignDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
                bottomsheetCampaignDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.screen_bottom, null));
                bottomsheetCampaignDialog.setOnCancelListener(new BottomSheetDismissListener(bottomsheetCampaignDialog));

                bottomsheetCampaignDialog.flowStep = flowStep;
                bottomsheetCampaignDialog.clickHandler = clickActionHandler;

                BottomSheetAdapter dialogAdapter = null;
                // dismissType -1 disables cancelling here too, so the sheet cannot be dismissed by
                // back press or by tapping outside.
                if(flowStep.dismissType.equals(-1)){
                    bottomsheetCampaignDialog.setCancelable(false);
                }

                View modalView = TemplateViewBuilder.buildThemedView(activity, flowStep, clickActionHandler);
                if(modalView == null){
                    bottomsheetCampaignDialog = null;
                }
                else {
                    LinearLayout modalLayout = bottomsheetCampaignDialog.findViewById(R.id.screen);

                    if (bottomsheetCampaignDialog.flowStep != null) {
                        if (StringUtils.isNotEmpty(bottomsheetCampaignDialog.flowStep.root.background.bgColor)) {
                            modalLayout.setBackgroundColor(Color.parseColor(bottomsheetCampaignDialog.flowStep.root.background.bgColor));
                        }
                        if (bottomsheetCampaignDialog.flowStep.root.background.borderRadius != 0 && StringUtils.isNotEmpty(bottomsheetCampaignDialog.flowStep.root.background.bgColor)) {
                            float radius = ViewUtils.dpToPx(bottomsheetCampaignDialog.flowStep.root.background.borderRadius);
                            // RoundRectShape reads the radii clockwise from the top-left corner,
                            // as x,y pairs. The first four entries round the top-left and
                            // top-right corners, and the zeros keep the bottom corners square
                            // where the sheet meets the screen edge.
                            float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};
                            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
                            shape.getPaint().setColor(Color.parseColor(bottomsheetCampaignDialog.flowStep.root.background.bgColor));
                            modalLayout.setBackground(shape);
                        }
                        modalLayout.addView(modalView);

                        try {
                            // The sheet opens fully expanded. In landscape the peek height becomes
                            // root.landscapeHeight in dp; for example, 200 at density 2.0 gives
                            // 400 px. Any failure here is printed and the sheet is still
                            // presented.
                            bottomsheetCampaignDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                            int orientation = bottomsheetCampaignDialog.getContext().getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                                int height = (int) ViewUtils.dpToPx(bottomsheetCampaignDialog.flowStep.root.landscapeHeight);
                                bottomsheetCampaignDialog.getBehavior().setPeekHeight(height);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            bottomsheetCampaignDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(bottomsheetCampaignDialog == null){
                    presenter.present(null, null, null);
                } else {
                    dialogAdapter = new BottomSheetAdapter(bottomsheetCampaignDialog, clickActionHandler);
                    presenter.present(dialogAdapter, mediaState, errorCallback);
                }
                break;
            }

            case "FULLPAGECONTENT": {
                FullPageDialog dialog = null;
                // Full-page content: a full-screen dialog with the content layout, whose
                // R.id.screen receives everything assembled by showFullPageDialog.
                FullPageDialog fullPageContentDialog = new FullPageDialog(activity, R.style.FullScreenDialogStyle);

                try {
                    // lay out behind the system bars
                    if (fullPageContentDialog.getWindow() != null) {
                        fullPageContentDialog.getWindow().getDecorView().setSystemUiVisibility(1792);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fullPageContentDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.content, null));
                fullPageContentDialog.setOnCancelListener(new DismissListener(fullPageContentDialog, 0));
                // The window animations are replaced with DialogNoAnim, so the page appears
                // without the theme's transition.
                fullPageContentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogNoAnim;
                
                fullPageContentDialog.flowStep = flowStep;
                fullPageContentDialog.clickHandler = clickActionHandler;

                // dismissType -1 blocks cancelling, so the page stays until something calls
                // dismiss.
                if(flowStep.dismissType.equals(-1)){
                    fullPageContentDialog.setCancelable(false);
                }

                // The root needs at least one child, and that child must be a FieldContext: it
                // becomes the page content. A second child, when present, becomes a header laid
                // over the content.
                fullPageContentDialog.content = (FieldContext) flowStep.root.children.get(0);
                if (flowStep.root.children.size() > 1) {
                    fullPageContentDialog.header = (FieldContext) flowStep.root.children.get(1);
                }

                if (fullPageContentDialog.header != null){
                    // The header is built in a context themed with backBtn, so the views it
                    // inflates pick up that style.
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.backBtn);
                    fullPageContentDialog.headerView = TemplateViewBuilder.buildView(contextThemeWrapper, fullPageContentDialog.header, fullPageContentDialog.flowStep, fullPageContentDialog.clickHandler);
                }

                // When the step's type is FULLPAGEMODAL, the whole step is built as a themed view.
                // Otherwise only the first child is built, under the backBtn theme.
                if(Objects.equals(fullPageContentDialog.flowStep.type, "FULLPAGEMODAL")){
                    fullPageContentDialog.contentView = TemplateViewBuilder.buildThemedView(activity, fullPageContentDialog.flowStep, fullPageContentDialog.clickHandler);
                }else {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.backBtn);
                    fullPageContentDialog.contentView = TemplateViewBuilder.buildView(contextThemeWrapper, fullPageContentDialog.content, fullPageContentDialog.flowStep, fullPageContentDialog.clickHandler);
                }
                // showFullPageDialog returns null when there is no content view or the layout step
                // fails; that null reaches the presenter as three nulls.
                fullPageContentDialog = showFullPageDialog(activity, fullPageContentDialog);
                dialog = fullPageContentDialog;
                if(dialog == null){
                    presenter.present(null, null, null);
                } else {
                    FullPageAdapter fullPageAdapter = new FullPageAdapter(dialog, clickActionHandler);
                    presenter.present(fullPageAdapter, mediaState, errorCallback);
                }
                break;
            }

            case "FULLPAGEMODAL": {
                FullPageDialog dialog = null;
                // Full-page modal: the same build steps as full-page content, done on a separate
                // dialog instance.
                FullPageDialog fullPageCoachMarkDialog = new FullPageDialog(activity, R.style.FullScreenDialogStyle);

                try {
                    // lay out behind the system bars
                    if (fullPageCoachMarkDialog.getWindow() != null) {
                        fullPageCoachMarkDialog.getWindow().getDecorView().setSystemUiVisibility(1792);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fullPageCoachMarkDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.content, null));
                fullPageCoachMarkDialog.setOnCancelListener(new DismissListener(fullPageCoachMarkDialog, 0));
                fullPageCoachMarkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogNoAnim;

                fullPageCoachMarkDialog.flowStep = flowStep;
                fullPageCoachMarkDialog.clickHandler = clickActionHandler;

                if(flowStep.dismissType.equals(-1)){
                    fullPageCoachMarkDialog.setCancelable(false);
                }

                fullPageCoachMarkDialog.content = (FieldContext) flowStep.root.children.get(0);
                if (flowStep.root.children.size() > 1) {
                    fullPageCoachMarkDialog.header = (FieldContext) flowStep.root.children.get(1);
                }

                if (fullPageCoachMarkDialog.header != null){
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.backBtn);
                    fullPageCoachMarkDialog.headerView = TemplateViewBuilder.buildView(contextThemeWrapper, fullPageCoachMarkDialog.header, fullPageCoachMarkDialog.flowStep, fullPageCoachMarkDialog.clickHandler);
                }

                // In this branch the type check is true, so contentView comes from buildThemedView
                // over the whole step rather than from the first child alone.
                if(Objects.equals(fullPageCoachMarkDialog.flowStep.type, "FULLPAGEMODAL")){
                    fullPageCoachMarkDialog.contentView = TemplateViewBuilder.buildThemedView(activity, fullPageCoachMarkDialog.flowStep, fullPageCoachMarkDialog.clickHandler);
                }else {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.backBtn);
                    fullPageCoachMarkDialog.contentView = TemplateViewBuilder.buildView(contextThemeWrapper, fullPageCoachMarkDialog.content, fullPageCoachMarkDialog.flowStep, fullPageCoachMarkDialog.clickHandler);
                }
                // A null result means nothing was attached to the screen, and the presenter is
                // told so below.
                fullPageCoachMarkDialog = showFullPageDialog(activity, fullPageCoachMarkDialog);
                dialog = fullPageCoachMarkDialog;


                if(dialog == null){
                    presenter.present(null, null, null);
                } else {
                    FullPageAdapter fullPageAdapter = new FullPageAdapter(dialog, clickActionHandler);
                    presenter.present(fullPageAdapter, mediaState, errorCallback);
                }
                break;
            }

            case "FLOATER": {
                // In the check below, && binds tighter than ||. So each child-type clause rejects
                // a child that is neither IMAGE nor LOTTIE, and the size clause rejects only when
                // the first child's width and height are both zero; a child with one zero
                // dimension passes.
                FloaterDialog floaterDialog;
                // the floater needs two image or Lottie children and a sized first child
                if (activity == null || !flowStep.enabled || !flowStep.root.visible || flowStep.root.children.size() < 2
                        || !((FieldContext) flowStep.root.children.get(0)).elementType.equals("IMAGE") && !((FieldContext) flowStep.root.children.get(0)).elementType.equals("LOTTIE")
                        || !((FieldContext) flowStep.root.children.get(1)).elementType.equals("IMAGE") && !((FieldContext) flowStep.root.children.get(1)).elementType.equals("LOTTIE")
                        || ((FieldContext) flowStep.root.children.get(0)).width.floatValue() == 0.0F
                        && ((FieldContext) flowStep.root.children.get(0)).height.floatValue() == 0.0F) {
                    // Any failed check, including a null activity or a disabled step, leaves the
                    // floater null and the presenter receives nulls.
                    floaterDialog = null;
                } else {
                    floaterDialog = new FloaterDialog(activity, R.style.PIPDialogTheme);
                    floaterDialog.visibility = FloaterDialog.VisibilityState.FULLY_VISIBLE;
                    floaterDialog.dockedRight = true;
                    floaterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // FLAG_NOT_FOCUSABLE keeps input focus with the activity underneath, so the
                    // floater does not take key events from the screen it floats over.
                    floaterDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    FieldContext root = flowStep.root;
                    floaterDialog.config = root;
                    floaterDialog.flowStep = flowStep;
                    int screenHeight = ViewUtils.getScreenHeight();
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    floaterDialog.screenWidth = screenWidth;
                    // Root margins are read as top, right, bottom, left, from index 0 to 3, and
                    // converted from dp to pixels.
                    int marginTop = (int) ViewUtils.dpToPx(flowStep.root.margins[0]);
                    int marginRight = (int) ViewUtils.dpToPx(flowStep.root.margins[1]);
                    int marginBottom = (int) ViewUtils.dpToPx(flowStep.root.margins[2]);
                    int marginLeft = (int) ViewUtils.dpToPx(flowStep.root.margins[3]);
                    int iconMarginRight = (int) ViewUtils.dpToPx(((FieldContext) root.children.get(0)).margins[1]);
                    ArrayList children = root.children;
                    int iconMarginLeft = (int) ViewUtils.dpToPx(((FieldContext) children.get(0)).margins[3]);
                    int iconHeight = (int) ViewUtils.dpToPx(((FieldContext) children.get(0)).height);
                    // floaterWidth counts the left margin and endWidth the right one, because only
                    // the margin on the docking side matters. For example, icon width 60 dp at
                    // density 3 is 180 px; with zero margins both widths are 180.
                    int floaterWidth = (int) ViewUtils.dpToPx(((FieldContext) children.get(0)).width) + marginLeft + iconMarginLeft + iconMarginRight;
                    int endWidth = (int) ViewUtils.dpToPx(((FieldContext) children.get(0)).width) + marginRight + iconMarginLeft + iconMarginRight;
                    // The offsets place the window at one screen edge, measured from the centre.
                    // With screenWidth 1080 and floaterWidth 180, startX = -(1080-180)/2 = -450;
                    // with endWidth 204, endX = (1080-204)/2 = 438. Integer division drops any
                    // half pixel.
                    int startX = floaterDialog.leftX = -(screenWidth - floaterWidth) / 2;
                    int endX = floaterDialog.rightX = (screenWidth - endWidth) / 2;
                    floaterDialog.clickHandler = clickActionHandler;
                    GradientDrawable windowBackground = new GradientDrawable();
                    windowBackground.setColor(Color.TRANSPARENT);
                    floaterDialog.getWindow().setBackgroundDrawable(windowBackground);
                    WindowManager.LayoutParams attributes = floaterDialog.getWindow().getAttributes();
                    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    floaterDialog.getWindow().setAttributes(attributes);
                    floaterDialog.container = new FrameLayout(floaterDialog.getContext());
                    floaterDialog.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    WindowManager.LayoutParams position = floaterDialog.getWindow().getAttributes();
                    position.gravity = Gravity.NO_GRAVITY;
                    // Only "START" docks the floater to the left. Any other value, "END" included,
                    // docks it right, slides in from the right and uses endWidth for the window
                    // width.
                    if (flowStep.root.horizontalGravity.equals("START")) {
                        position.x = startX;
                        floaterDialog.dockedRight = false;
                        floaterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogLeftAnim;
                    } else {
                        position.x = endX;
                        floaterDialog.dockedRight = true;
                        floaterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogRightAnim;
                        floaterWidth = endWidth;
                    }
                    // For BOTTOM, y moves down by half the spare height, less the bottom margin.
                    // With screenHeight 2400, iconHeight 180 and marginBottom 48: (2400-180)/2 -
                    // 48 = 1062. Any other value mirrors this upward and adds the top margin.
                    if (flowStep.root.verticalGravity.equals("BOTTOM")) {
                        position.y = (screenHeight - iconHeight) / 2 - marginBottom;
                    } else {
                        position.y = -(screenHeight - iconHeight) / 2 + marginTop;
                    }
                    floaterDialog.getWindow().setAttributes(position);
                    // The window is sized to the collapsed icon, floaterWidth by iconHeight, after
                    // the position attributes are applied.
                    floaterDialog.getWindow().setLayout(floaterWidth, iconHeight);
                    if (children.size() >= 2) {
                        View iconView = TemplateViewBuilder.buildView(floaterDialog.getContext(), (FieldContext) children.get(0), flowStep, clickActionHandler);
                        if (iconView != null) {
                            // The dialog itself handles touches on the icon, and the icon is added
                            // first, so the expanded view and close button added later sit above
                            // it in the FrameLayout.
                            iconView.setOnTouchListener(floaterDialog);
                            floaterDialog.container.addView(iconView);
                            floaterDialog.expandedView = TemplateViewBuilder.buildView(floaterDialog.getContext(), (FieldContext) children.get(1), flowStep, clickActionHandler);
                            floaterDialog.container.addView(floaterDialog.expandedView);
                            CloseConfig closeConfig = root.closeConfig;
                            // The optional close image goes in the top-end corner, sized from
                            // closeConfig in dp, and is added last so it draws above both
                            // children.
                            if (closeConfig.show) {
                                ImageView closeView = new ImageView(floaterDialog.getContext());
                                ViewUtils.loadImage(closeConfig.imageUrl, floaterDialog.getContext(), closeView);
                                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) ViewUtils.dpToPx(closeConfig.width),
                                        (int) ViewUtils.dpToPx(closeConfig.height));
                                closeParams.gravity = Gravity.TOP | Gravity.END;
                                closeView.setLayoutParams(closeParams);
                                floaterDialog.container.addView(closeView);
                                closeView.setOnClickListener(new co.belrabex.hyperkyc.ui.form.FloaterCloseClickListener(3, floaterDialog));
                            }
                            // The content view is set only after all children are in the
                            // container. applyState then runs against the completed hierarchy.
                            floaterDialog.setContentView(floaterDialog.container);
                            floaterDialog.expandedView.setOnClickListener(new co.belrabex.hyperkyc.ui.FragmentViewClickListener(floaterDialog, 5));
                            floaterDialog.applyState();
                        }
                    }
                    // The gesture detector is created for every floater that passed the checks,
                    // even one whose icon view could not be built.
                    floaterDialog.gestureDetector = new GestureDetector(floaterDialog.getContext(), new FloaterGestureListener(floaterDialog));
                }
                ModalAdapter dialogAdapter = null;
                if(floaterDialog == null){
                    presenter.present(null, null, null);
                } else {
                    dialogAdapter = new ModalAdapter(floaterDialog, clickActionHandler);
                    presenter.present(dialogAdapter, mediaState, errorCallback);
                }
                break;
            }

            case "PIPVIDEO": {
                ExpandableDialog dialog = null;
                // Nothing is built unless ExpandableDialog.hasVideo accepts the root; otherwise
                // dialog stays null and the presenter gets nulls.
                if(ExpandableDialog.hasVideo(flowStep.root)){
                    ExpandableDialog pipDialog = new ExpandableDialog(activity, R.style.PIPDialogTheme);

                    // The dialog starts collapsed, with a 300 by 300 expanded size, no button
                    // spacing, a touch scale of 1, and icons shown by default.
                    pipDialog.expandedWidth = 300;
                    pipDialog.expandedHeight = 300;
                    pipDialog.expanded = false;
                    pipDialog.buttonSpacing = 0;
                    pipDialog.touchScale = 1;

                    pipDialog.buttonStyle = new MediaSource();
                    pipDialog.showIcons = true;
                    pipDialog.videoRect = null;

                    // Not focusable, so the video window leaves key input with the activity behind
                    // it.
                    pipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    pipDialog.eventTracker = clickActionHandler;
                    pipDialog.videoInfo = flowStep;

                    pipDialog.screenHeight = ViewUtils.getScreenHeight();
                    pipDialog.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    pipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    if(flowStep.root.children.size() > 0){
                        pipDialog.videoRect = ((FieldContext) flowStep.root.children.get(0)).button;
                        // Both parts of the first child's button are cast to String and must be
                        // non-null. When both are non-empty, the primary and secondary icons are
                        // left out. The close icon is always added when it exists.
                        if(!((String) pipDialog.videoRect.first).isEmpty() && !((String) pipDialog.videoRect.second).isEmpty()){
                            pipDialog.showIcons = false;
                        }
                    }

                    // The corner radius and the four margins move from the step's root into the
                    // dialog and are zeroed on the root, so the themed content built below gets no
                    // radius or margins of its own. The FlowStep passed in is changed in place, so
                    // a later show of the same step reads zeros.
                    pipDialog.cornerRadius = flowStep.root.background.borderRadius;
                    flowStep.root.background.borderRadius = 0;

                    // For this type, margins 0 to 3 mean collapsed y offset, starting y offset,
                    // expanded y offset and x offset, unlike the floater's top, right, bottom and
                    // left.
                    pipDialog.collapsedOffsetY = (int) ViewUtils.dpToPx(flowStep.root.margins[0]);
                    pipDialog.offsetYStart = (int) ViewUtils.dpToPx(flowStep.root.margins[1]);
                    pipDialog.expandedOffsetY = (int) ViewUtils.dpToPx(flowStep.root.margins[2]);
                    pipDialog.offsetX = (int) ViewUtils.dpToPx(flowStep.root.margins[3]);

                    flowStep.root.margins[0] = flowStep.root.margins[1] = flowStep.root.margins[2] = flowStep.root.margins[3] = 0;

                    pipDialog.setOnCancelListener(new CancelListener(clickActionHandler, flowStep));

                    pipDialog.computeVideoSize(flowStep.root);

                    pipDialog.container = new FrameLayout(activity);
                    pipDialog.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The window is sized from expandedWidth and expandedHeight as they stand
                    // after computeVideoSize has run; 300 is their value if nothing changed them.
                    pipDialog.getWindow().setLayout((int) pipDialog.expandedWidth, (int) pipDialog.expandedHeight);

                    pipDialog.background = new GradientDrawable();
                    pipDialog.background.setColor(Color.TRANSPARENT);

                    // buttonStyle is a fresh MediaSource, so icon sizes, margin and icon URLs are
                    // that type's defaults converted from dp to pixels.
                    pipDialog.iconSize = (int) ViewUtils.dpToPx(pipDialog.buttonStyle.iconSize);
                    pipDialog.secondaryIconSize = (int) ViewUtils.dpToPx(pipDialog.buttonStyle.secondaryIconSize);
                    pipDialog.iconMargin = (int) ViewUtils.dpToPx(pipDialog.buttonStyle.iconMargin);
                    // The expand and collapse icons both sit top-right; the collapse icon is
                    // pushed further in by buttonSpacing plus the margin, which with spacing 0
                    // equals the expand icon's margin. The close icon sits top-left.
                    pipDialog.expandIcon = ViewUtils.createIcon(activity, pipDialog.buttonStyle.primaryIconUrl, pipDialog.iconSize, Gravity.NO_GRAVITY | Gravity.TOP | Gravity.RIGHT, pipDialog.iconMargin, pipDialog.iconMargin, 0, 0);
                    pipDialog.collapseIcon = ViewUtils.createIcon(activity, pipDialog.buttonStyle.secondaryIconUrl, pipDialog.secondaryIconSize, Gravity.NO_GRAVITY | Gravity.TOP | Gravity.RIGHT, pipDialog.buttonSpacing + pipDialog.iconMargin, pipDialog.iconMargin, 0, 0);
                    pipDialog.overlayIcon = ViewUtils.createIcon(activity, pipDialog.buttonStyle.closeIconUrl, pipDialog.iconSize, Gravity.NO_GRAVITY |Gravity.TOP | Gravity.LEFT, pipDialog.iconMargin, 0, 0, pipDialog.iconMargin);

                    pipDialog.contentView = TemplateViewBuilder.buildThemedView(activity, flowStep, clickActionHandler);
                    // locate the video view inside the content
                    pipDialog.videoContainer = TemplateViewBuilder.findVideoContainer(pipDialog.contentView);
                    // the video's player: expanding and collapsing the window drive it
                    pipDialog.controls = (app.player2.PipContainer) pipDialog.videoContainer;

                    // With no content view, the dialog is not assigned and the presenter gets
                    // nulls.
                    if(pipDialog.contentView != null){
                        pipDialog.container.addView(pipDialog.contentView);

                        // The expand and collapse icons are added only when both exist and
                        // showIcons is still true. The close icon depends only on whether
                        // createIcon produced it.
                        if (pipDialog.expandIcon != null && pipDialog.showIcons) {
                            pipDialog.container.addView(pipDialog.expandIcon);
                            pipDialog.expandIcon.setOnClickListener(new co.belrabex.hyperkyc.ui.FragmentActionClickListener(pipDialog, 5));
                        }
                        if (pipDialog.collapseIcon != null && pipDialog.showIcons) {
                            pipDialog.container.addView(pipDialog.collapseIcon);
                            pipDialog.collapseIcon.setOnClickListener(new co.belrabex.hyperkyc.ui.ReviewActionClickListener(3, pipDialog));
                        }
                        if (pipDialog.overlayIcon != null) {
                            pipDialog.container.addView(pipDialog.overlayIcon);
                            pipDialog.overlayIcon.setOnClickListener(new co.belrabex.hyperkyc.ui.CountryCodeClickListener(1, clickActionHandler, flowStep));
                        }
                        // Window.setClipToOutline exists from API 22, so older devices skip
                        // clipping to the window's outline.
                        if (Build.VERSION.SDK_INT >= 22) {
                            pipDialog.getWindow().setClipToOutline(true);
                        }
                        // updateLayout runs after the container becomes the content view, so it
                        // works on the attached hierarchy. The slide animation then matches the
                        // horizontal gravity, with "START" sliding from the left.
                        pipDialog.setContentView(pipDialog.container);
                        pipDialog.updateLayout();
                        if (flowStep.root.horizontalGravity.equals("START")) {
                            pipDialog.getWindow().getAttributes().windowAnimations = R.style.DialogLeftAnim;
                        } else {
                            pipDialog.getWindow().getAttributes().windowAnimations = R.style.DialogRightAnim;
                        }
                        pipDialog.gestureDetector = new GestureDetector(activity, new DialogGestureListener(pipDialog, clickActionHandler, flowStep));
                    }
                    // A dialog without a content view is never handed to the presenter.
                    if (pipDialog.contentView != null) dialog = pipDialog;
                }

                DialogAdapter dialogAdapter = null;
                if(dialog == null){
                    presenter.present(null, null, null);
                } else {
                    dialogAdapter = new DialogAdapter(dialog, clickActionHandler);
                    presenter.present(dialogAdapter, mediaState, errorCallback);
                }
                break;
            }
        }
    }

    /**
     * Wraps the content in a scroll view, lays the header and close icon over it, and attaches
     * everything to the screen layout. It returns null when there is no content view or the
     * layout fails, so no empty dialog is presented.
     */
    private static FullPageDialog showFullPageDialog(Activity activity,
                           final FullPageDialog screenFullPage){
        // Returning here leaves the dialog unlaid-out, and the caller presents nulls.
        if(screenFullPage.contentView==null) return null;

        ViewGroup topPanel;
        try {
            // R.id.screen must be a LinearLayout in the inflated content layout, or the cast
            // throws and the catch below returns null.
            final LinearLayout screenLayout = (LinearLayout) screenFullPage.findViewById(R.id.screen);

            if(screenFullPage.flowStep != null){
                if(StringUtils.isNotEmpty(screenFullPage.flowStep.root.background.bgColor)) {
                    screenLayout.setBackgroundColor(Color.parseColor(screenFullPage.flowStep.root.background.bgColor));
                }
                if(screenFullPage.flowStep.root.background.borderRadius != 0 && StringUtils.isNotEmpty(screenFullPage.flowStep.root.background.bgColor)){
                    float radius = ViewUtils.dpToPx(screenFullPage.flowStep.root.background.borderRadius);
                    // Only the top-left and top-right corners are rounded, as in the bottom sheet:
                    // for borderRadius 16, the first four entries are dpToPx(16) and the bottom
                    // corners stay square.
                    float[] radii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
                    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
                    shape.getPaint().setColor(Color.parseColor(screenFullPage.flowStep.root.background.bgColor));
                    screenLayout.setBackground(shape);
                }
                ScrollView scrollViewFull = new ScrollView(screenFullPage.getContext());
                // fillViewport stretches short content to the scroll view's height, while long
                // content scrolls.
                scrollViewFull.setFillViewport(true);
                LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                scrollViewFull.setLayoutParams(scrollLayoutParams);
                scrollViewFull.addView(screenFullPage.contentView);
                screenFullPage.overlayFrame = new FrameLayout(screenFullPage.getContext());
                screenFullPage.overlayFrame.setLayoutParams(new LinearLayout.LayoutParams( -1, -1 ));

                // getBgImage must return non-null. A non-empty value loads the background image
                // into the overlay frame, using the scale type derived from the background.
                if(!screenFullPage.flowStep.root.background.getBgImage().isEmpty()){
                    ImageView.ScaleType scaleType = ViewUtils.getScaleType(screenFullPage.flowStep.root.background);
                    ViewUtils.loadBackground(screenFullPage.getContext(), screenFullPage.overlayFrame, screenFullPage.flowStep.root.background.bgImage, scaleType, screenFullPage.flowStep.root.background.bgImageType);
                }

                // The scroll view is the overlay frame's first child, so the header and close icon
                // added later draw above the content.
                screenFullPage.overlayFrame.addView(scrollViewFull);
                topPanel = screenLayout;
            }else{
                try {
                    screenFullPage.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A null topPanel marks the build as failed, and the method then returns null.
                topPanel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            topPanel = null;
        }

        // A null topPanel means the layout step failed. No overlay is attached and null is
        // returned.
        if(topPanel != null){
            try{
                if (screenFullPage.headerView != null) {
                    //add header view to the full page dialog
                    final FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The header's gravity combines its horizontal and vertical gravities.
                    // setMargins takes left, top, right, bottom, so margins {8, 0, 0, 16} become a
                    // 16 dp left and an 8 dp top margin.
                    headerParams.gravity = TemplateViewBuilder.toGravity(screenFullPage.header.horizontalGravity) | TemplateViewBuilder.toGravity(screenFullPage.header.verticalGravity);
                    headerParams.setMargins(
                            (int) ViewUtils.dpToPx(screenFullPage.header.margins[3]),
                            (int) ViewUtils.dpToPx(screenFullPage.header.margins[0]),
                            (int) ViewUtils.dpToPx(screenFullPage.header.margins[1]),
                            (int) ViewUtils.dpToPx(screenFullPage.header.margins[2]));
                    screenFullPage.overlayFrame.addView(screenFullPage.headerView, headerParams);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Header and close icon are in separate try blocks, so a failure in one still lets the
            // other, and the frame itself, be attached.
            try {
                MediaSource bannerIcon = screenFullPage.flowStep.root.closeButton;
                int iconSize = (int) ViewUtils.dpToPx(bannerIcon.iconSize);
                float[] margins = bannerIcon.margins;
                int gravity = Gravity.NO_GRAVITY | Gravity.TOP;

                // Only "END" puts the close icon at the top-end corner; any other alignment puts
                // it top-start.
                if (bannerIcon.alignment.equals("END")){
                    gravity |= Gravity.END;
                } else {
                    gravity |= Gravity.START;
                }

                ImageView logoIcon = ViewUtils.createIcon(activity, bannerIcon.closeIconUrl, iconSize, gravity, (int) ViewUtils.dpToPx(margins[0]), (int) ViewUtils.dpToPx(margins[1]), (int) ViewUtils.dpToPx(margins[2]), (int) ViewUtils.dpToPx(margins[3]));
                if (logoIcon != null) {
                    screenFullPage.overlayFrame.addView(logoIcon);
                    // The icon is attached only when createIcon returns a view; a missing icon
                    // leaves the page without a close button.
                    logoIcon.setOnClickListener(new co.belrabex.hyperkyc.ui.ReviewActionClickListener(5, screenFullPage));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The overlay frame joins the screen layout only after every child is added, so the
            // dialog's hierarchy is complete when it is returned.
            topPanel.addView(screenFullPage.overlayFrame);
        }

        return topPanel == null ? null : screenFullPage;
    }

    public static void registerFocusListener(Activity activity) {
        // Nothing happens unless the SDK's isEnabledInternal flag is set.
        if (PlotlineSdk.getInstance().isEnabledInternal) {
            EventTracker.getInstance().init();
            // The banner is shown at once only while no listener has been stored yet. After that
            // it appears through focus changes.
            if(focusListener == null) {
                showTextBanner(activity);
            }

            // Each call creates a new listener and overwrites the static field, so the field holds
            // only the most recent one. The listener checks the enabled flag again on every focus
            // change before showing the banner.
            focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (PlotlineSdk.getInstance().isEnabledInternal) {
                        showTextBanner(activity);
                    }
                }
            };

            // The listener is registered on the content view's observer, so it fires on focus
            // changes of this activity's window.
            activity.findViewById(android.R.id.content).getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        }
    }

    public static void showTextBanner(Activity activity) {
        try {
            // This is read before show, so it tells whether a banner existed before this
            // call.
            boolean dialogExists = (PopupDialog.currentDialog != null);

            PopupDialog dialog = PopupDialog.show(activity);
            // show is called only when the dialog returned is not already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }

            if (dialogExists) {
                // An existing banner is moved back to the saved static offsets, which keeps its
                // position across activities and focus changes.
                dialog.moveTo((int) PopupDialog.offsetX, (int) PopupDialog.offsetY);
            } else {
                PopupDialog.offsetX = 0;
                // A new banner starts horizontally centred and 250 px above the vertical centre:
                // with screenHeight 2400 and frameHeight 300, (2400-300)/2 - 250 = 800. moveTo
                // receives the offsets truncated to int.
                PopupDialog.offsetY = (dialog.screenHeight - PopupDialog.frameHeight) / 2.0F - 250.0F;
                dialog.moveTo((int) PopupDialog.offsetX, (int) PopupDialog.offsetY);
            }

            final PopupDialog finalDialog = dialog;
            dialog.optionsLayout.setOnClickListener(new co.belrabex.hyperkyc.ui.DocumentPickerClickListener(2, finalDialog, activity));
            TextView textView = finalDialog.frame.findViewById(R.id.text);

            // A null banner text shows as empty, and a leading "a:" is stripped, so "a:Home"
            // displays as "Home".
            String text = PlotlineSdk.getInstance().bannerText;

            if(text == null){
                text = "";
            } else if (text.startsWith("a:")){
                text = text.substring(2);
            }
            textView.setText(text);

            // The text view is stored on the SDK singleton inside a new TypedHolder, replacing the
            // previous holder on every call.
            PlotlineSdk.getInstance().pageLabelHolder = new TypedHolder(8, textView);

        } catch (Exception e) {
            // Any failure is printed and the banner may be left partly set up, for example shown
            // without its click listener or text.
            e.printStackTrace();
        }
    }

}
