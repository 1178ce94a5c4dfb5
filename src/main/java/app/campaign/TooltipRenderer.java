/*
 * Turns the measured target of the current flow step into something to show and hands it to
 * CampaignPresenter. It hands null instead when there is no measurement or the target is off
 * screen. Tooltip, spotlight, banner and modal steps are built as a TooltipView through its
 * Builder. Coachmarks are built as an OverlayView wrapped in a ScreenLauncher.FlowDialog, and
 * badges as a BadgeView given the found element. Each built view is given the shared
 * ClickActionHandler as its click target, and the measured bounds are stored on ScreenLauncher
 * before any view is built.
 */
package app.campaign;

import installation.FragmentResolver;

import app.journey.ElementCondition;
import app.journey.FieldContext;
import app.journey.FlowManager;
import app.journey.FlowManager.FlowStepCallback;
import app.journey.FlowStep;
import app.journey.StoryAsset;
import app.journey.TextStyle;
import app.journey.TypedHolder;
import app.plotline.survey.FontDownloader;
import app.plotline.survey.StringUtils;
import app.player2.ElementProvider;
import app.player2.ErrorCallback;
import app.player2.MediaState;
import app.player2.ResultCallback;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import badge.BadgeView;
import coachmark.OverlayConfig;
import coachmark.OverlayView;
import colors.ColorUtils;
import compat.ThemeUtils;
import app.logging.DebugLog;
import tooltip.TooltipBackground;
import tooltip.TooltipView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Receives the element measurement for one step. The media and vibration objects are only passed
 * through to presenter.present, and the action handler is passed to the views built here.
 */
public final class TooltipRenderer implements ResultCallback {
    public final FlowStep campaign;
    public final CampaignPresenter presenter;
    public final ClickActionHandler actionHandler;
    public final MediaState audioPlayer;
    public final ErrorCallback vibrator;
    public final FlowStepCallback flowHolder;
    public final Activity activity;

    public TooltipRenderer(
            final CampaignPresenter presenterThis,
            final MediaState audioPlayer,
            final ErrorCallback vibrator,
            final FlowStep campaign,
            final Activity activity,
            final FlowStepCallback flowHolder,
            final ClickActionHandler actionHandler) {
        presenter = presenterThis;
        this.audioPlayer = audioPlayer;
        this.vibrator = vibrator;
        this.campaign = campaign;
        this.activity = activity;
        this.flowHolder = flowHolder;
        this.actionHandler = actionHandler;
    }

    @Override
    public final void onResult(final TypedHolder data) {
        // With no data there is nothing to place a view against. The presenter is still called,
        // with null, rather than skipped.
        if (data == null) {
            presenter.present(null, audioPlayer, vibrator);
            return;
        }
        // Both rects come from inflateRect with the same content width and height. rect drives the
        // visibility check and the stored bounds; anchorRect positions the view.
        final RectF rect = data.inflateRect(campaign.content.width, campaign.content.height);
        final RectF anchorRect = data.inflateRect(campaign.content.width, campaign.content.height);
        // An off-screen target ends the flow: steps are cleared and stepIndex is reset before
        // presenting null, so no further steps remain in flowManager.
        if (!ViewUtils.isVisibleOnScreen(activity, rect, campaign.targets)) {
            final FlowManager flowManager = flowHolder.flowManager;
            flowManager.steps.clear();
            flowManager.stepIndex = 0;
            presenter.present(null, audioPlayer, vibrator);
            return;
        }
        // Set on the ScreenLauncher singleton for every step type that reaches the switch.
        ScreenLauncher.getInstance().bounds = rect;
        final String campaignType = campaign.type;
        final ClickActionHandler actionHandler = this.actionHandler;
        // A type not listed here presents nothing, not even null.
        switch (campaignType) {
            case "TOOLTIP":
            case "SPOTLIGHT":
            case "BANNER":
            case "MODAL":
                TooltipView tooltip;
                // The builder is filled in order: colours and modal styling, then gravity, then
                // type-specific layout, then defaults. The later defaults test values that the
                // earlier steps may already have set.
                final TooltipView.Builder builder = new TooltipView.Builder(activity);
                builder.step = campaign;
                builder.anchorRect = anchorRect;
                builder.rect = rect;
                builder.actionListener = actionHandler;
                builder.style = campaign.content.style;
                // The background colour comes from the step style when it is given. Otherwise it
                // comes from the theme default, or from a fixed colour resource before API 23.
                if (StringUtils.isNotEmpty(builder.style.bgColor)) {
                    builder.bgColor = Color.parseColor(builder.style.bgColor);
                } else {
                    builder.bgColor =
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                    ? activity.getResources().getColor(2131100281)
                                    : ThemeUtils.getDefaultColor(activity);
                }
                // Modal steps cannot be dismissed by tapping.
                builder.dismissOnTap = !builder.step.isModal;
                if (builder.step.isModal) {
                    // A nine-character colour such as #80FF0000 already carries alpha and is
                    // parsed as it is. Any other non-empty colour is passed through
                    // ColorUtils.withAlpha with the builder's density.
                    if (StringUtils.isNotEmpty(builder.step.borderColor) && builder.step.borderColor.length() == 9) {
                        builder.borderColor = Color.parseColor(builder.step.borderColor);
                    } else if (StringUtils.isNotEmpty(builder.step.borderColor)) {
                        builder.borderColor =
                                ColorUtils.withAlpha(Color.parseColor(builder.step.borderColor), builder.density);
                    }
                    // Modal steps get animation type 2, the top of the 0..2 range enforced below.
                    // Corner radius comes from borderRadiusBottom and shadow radius from
                    // borderRadiusTop, both converted from dp.
                    builder.animationType = 2;
                    builder.cornerRadius = ViewUtils.dpToPx(builder.step.borderRadiusBottom);
                    builder.shadowRadius = ViewUtils.dpToPx(builder.step.borderRadiusTop);
                }
                // An unrecognised position leaves the builder's gravity as it was.
                switch (builder.step.position) {
                    case "CENTER" -> builder.gravity = Gravity.CENTER;
                    case "BOTTOM" -> builder.gravity = Gravity.BOTTOM;
                    case "LEFT" -> builder.gravity = Gravity.START;
                    case "RIGHT" -> builder.gravity = Gravity.END;
                    case "TOP" -> builder.gravity = Gravity.TOP;
                    default -> { }
                }
                // builder.step is campaign, so this switch matches the outer type. The cases set
                // background, arrow and width for each kind.
                switch (builder.step.type) {
                    case "TOOLTIP":
                        // Only TOOLTIP draws a background and copies bgColor into tooltipColor.
                        // The arrow shows when the step has content, and the view spans the full
                        // width unless it is anchored and not modal.
                        builder.hasBackground = true;
                        builder.tooltipColor = builder.bgColor;
                        builder.showArrow = !TooltipView.Builder.isEmpty(builder.step.content);
                        // Horizontal padding comes from paddingEnd and vertical padding from
                        // paddingStart, both in dp.
                        builder.paddingHorizontal = ViewUtils.dpToPx(builder.step.paddingEnd);
                        builder.paddingVertical = ViewUtils.dpToPx(builder.step.paddingStart);
                        final boolean isFullWidth = !builder.step.isAnchored || builder.step.isModal;
                        builder.fullWidth = isFullWidth;
                        break;
                    case "MODAL":
                        // Modals are always centred and never show an arrow, overriding the
                        // gravity set from position above.
                        builder.gravity = Gravity.CENTER;
                        builder.hasBackground = false;
                        builder.showArrow = false;
                        // -1 stands for a full-size layout
                        if (builder.step.content.layoutHeight == -1 && builder.step.content.layoutWidth == -1) {
                            builder.height = -1;
                            builder.width = -1;
                        }
                        break;
                    case "SPOTLIGHT":
                        builder.hasBackground = false;
                        builder.showArrow = !TooltipView.Builder.isEmpty(builder.step.content);
                        final boolean isFullWidth2 = !builder.step.isAnchored || builder.step.isModal;
                        builder.fullWidth = isFullWidth2;
                        break;
                    case "BANNER":
                        builder.hasBackground = false;
                        builder.showArrow = false;
                        builder.fullWidth = false;
                        // A banner takes width -1 only when its content asks for width -1;
                        // otherwise the builder's width is kept.
                        if (builder.step.content.layoutWidth == -1) {
                            builder.width = -1;
                        }
                        break;
                    default:
                        break;
                }
                // Types other than TOOLTIP reach this point with tooltipColor still at its builder
                // value. A zero value is replaced by the same theme default used for bgColor.
                if (builder.tooltipColor == 0) {
                    builder.tooltipColor =
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                    ? activity.getResources().getColor(2131100281)
                                    : ThemeUtils.getDefaultColor(activity);
                }
                // Background details are filled in only when a background is drawn. A
                // containerType, background or padding that is already set is kept.
                if (builder.hasBackground) {
                    // 4 means the container type has not been chosen yet
                    if (builder.containerType == 4) {
                        // The container type follows gravity: START gives 2, END gives 0, TOP
                        // gives 3, and BOTTOM or CENTER give 1. Any other gravity is logged and
                        // treated as 1.
                        int containerType;
                        final int gravity = builder.gravity;
                        if (gravity == Gravity.START) {
                            containerType = 2;
                        } else if (gravity == Gravity.END) {
                            containerType = 0;
                        } else if (gravity == Gravity.TOP) {
                            containerType = 3;
                        } else if (gravity == Gravity.BOTTOM) {
                            containerType = 1;
                        } else if (gravity == Gravity.CENTER) {
                            containerType = 1;
                        } else {
                            DebugLog.log("Gravity must have be CENTER, START, END, TOP or BOTTOM. Setting Default CENTER");
                            containerType = 1;
                        }
                        builder.containerType = containerType;
                    }
                    if (builder.background == null) {
                        builder.background = new TooltipBackground(builder.tooltipColor, builder.containerType);
                    }
                    // Zero padding is replaced by dimension resources.
                    if (builder.paddingHorizontal == 0.0F) {
                        builder.paddingHorizontal = activity.getResources().getDimension(2131165781);
                    }
                    if (builder.paddingVertical == 0.0F) {
                        builder.paddingVertical = activity.getResources().getDimension(2131165780);
                    }
                }
                builder.contentView =
                        TemplateViewBuilder.buildView(activity, builder.step, builder.actionListener);
                // If the step's content builds no view, the tooltip is null, and it is still
                // handed to the presenter below.
                if (builder.contentView == null) {
                    tooltip = null;
                } else {
                    // cornerRadii is cleared, and its first four entries take the content padding
                    // converted to px and truncated to int. With padding {8, 4}, only entries 0
                    // and 1 are set; entries 2 and 3 stay 0.
                    final float[] pad = builder.cornerRadii;
                    Arrays.fill(pad, 0);
                    for (int i = 0; i < 4; i++) {
                        if (builder.step.content.padding.length > i) {
                            pad[i] = (int) ViewUtils.dpToPx(builder.step.content.padding[i]);
                        }
                    }
                    // Unset values fall back: a negative border width to a dimension resource, a
                    // zero duration to an integer resource, and an animation type outside 0..2 to
                    // 0.
                    if (builder.borderWidth < 0.0) {
                        builder.borderWidth = activity.getResources().getDimension(2131165779);
                    }
                    if (builder.animationDuration == 0L) {
                        builder.animationDuration = activity.getResources().getInteger(2131427374);
                    }
                    if (builder.animationType < 0 || builder.animationType > 2) {
                        builder.animationType = 0;
                    }
                    tooltip = new TooltipView(builder);
                }
                // An anchored, non-modal tooltip is tied to its element. The view is found by
                // screen, element id and condition and held through a WeakReference, and the
                // tooltip's scroll listener is added to its tree observer. Nothing is attached
                // when either the element or the tooltip is null.
                if (campaign.isAnchored && !campaign.isModal) {
                    final String screenName = campaign.screen;
                    final String elementId = campaign.elementId;
                    final ElementCondition elementName = campaign.condition;
                    final View anchor = ((ElementProvider) FragmentResolver.getInstance().provider)
                            .findElement(activity, screenName, elementId, elementName);
                    if (anchor != null && tooltip != null) {
                        tooltip.anchorView = new WeakReference<>(anchor);
                        try {
                            anchor.getViewTreeObserver().addOnScrollChangedListener(tooltip.scrollListener);
                        } catch (final Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                presenter.present(tooltip, audioPlayer, vibrator);
                break;
            case "COACHMARK":
                // The coachmark's anchor is anchorRect truncated to whole pixels.
                final Rect anchorRectTooltip =
                        new Rect(
                                (int) anchorRect.left,
                                (int) anchorRect.top,
                                (int) anchorRect.right,
                                (int) anchorRect.bottom);
                // Null colours, empty texts and the fixed sizes and alphas apply whenever the
                // content does not supply its own.
                final OverlayConfig config = new OverlayConfig();
                config.arrowOffset = 44;
                config.bgColor = null;
                config.borderColor = null;
                config.titleColor = null;
                config.bodyColor = null;
                config.titleSize = 20f;
                config.bodySize = 18f;
                config.bodyAlpha = 0.54f;
                config.titleAlpha = 1f;
                config.title = "";
                config.body = "";
                config.anchorRect = anchorRectTooltip;
                // Replaces the 44 set above with half the target width converted to dp. For
                // example, a target 200 px wide gives pxToDp(100).
                config.arrowOffset = (int) ViewUtils.pxToDp((rect.right - rect.left) / 2f);
                config.step = campaign;
                // Only content with exactly two children is read: the first as the title and the
                // second as the body, each only if its type is TEXT. Any other child count keeps
                // the empty defaults.
                if (campaign.content.children.size() == 2) {
                    final FieldContext textChild1 = (FieldContext) campaign.content.children.get(0);
                    if (textChild1.type.equals("TEXT")) {
                        final TextStyle textConfig = textChild1.style;
                        config.title = TemplateViewBuilder.applyTextStyles(textChild1.text, textConfig.textDecorations);
                        if (StringUtils.isNotEmpty(textConfig.fontColor)) {
                            config.titleColor = Color.parseColor(textConfig.fontColor);
                        }
                        // A nine-character colour carries alpha in characters 1 and 2. For
                        // example, #80FF0000 gives 0x80 = 128, and 128/255 ≈ 0.50 becomes
                        // titleAlpha. Shorter colours keep the default alpha of 1.
                        if (StringUtils.isNotEmpty(textConfig.fontColor) && textConfig.fontColor.length() == 9) {
                            final int alphaInt = Integer.parseInt(textConfig.fontColor.substring(1, 3), 16);
                            final float alpha = (alphaInt * 1.0f / 255.0f);
                            if (!(alpha < 0f || alpha > 1f)) {
                                config.titleAlpha = alpha;
                            }
                        }
                        // Only a positive font size replaces the default of 20.
                        if (textConfig.fontSize != 0f && !(textConfig.fontSize < 0f)) {
                            config.titleSize = textConfig.fontSize;
                        }
                        // When the text style describes a valid asset, it is loaded and the
                        // callback stores the bitmap on the config. The title's image is marked
                        // square.
                        final StoryAsset media = new StoryAsset(textConfig);
                        if (media.isValid()) {
                            FontDownloader.load(
                                    activity,
                                    media,
                                    (bitmap) -> {
                                        config.imageView = true;
                                        config.squareImageView = true;
                                        config.image = bitmap;
                                    });
                        }
                    }
                    final FieldContext textChild2 = (FieldContext) campaign.content.children.get(1);
                    if (textChild2.type.equals("TEXT")) {
                        final TextStyle textConfig = textChild2.style;
                        config.body = TemplateViewBuilder.applyTextStyles(textChild2.text, textConfig.textDecorations);
                        if (StringUtils.isNotEmpty(textConfig.fontColor)) {
                            config.bodyColor = Color.parseColor(textConfig.fontColor);
                        }
                        if (StringUtils.isNotEmpty(textConfig.fontColor) && textConfig.fontColor.length() == 9) {
                            final int alphaInt = Integer.parseInt(textConfig.fontColor.substring(1, 3), 16);
                            final float alpha = (alphaInt * 1.0f / 255.0f);
                            if (!(alpha < 0f || alpha > 1f)) {
                                config.bodyAlpha = alpha;
                            }
                        }
                        // Only a positive font size replaces the default of 18.
                        if (textConfig.fontSize != 0f && !(textConfig.fontSize < 0f)) {
                            config.bodySize = textConfig.fontSize;
                        }
                        // Works like the title's asset, but the body's image is not marked square.
                        // Whichever callback runs last decides config.image.
                        final StoryAsset media = new StoryAsset(textConfig);
                        if (media.isValid()) {
                            FontDownloader.load(
                                    activity,
                                    media,
                                    (bitmap) -> {
                                        config.imageView = true;
                                        config.squareImageView = false;
                                        config.image = bitmap;
                                    });
                        }
                    }
                }
                // Background and border colours come from the content style; empty values leave
                // them null.
                if (StringUtils.isNotEmpty(campaign.content.style.bgColor)) {
                    config.bgColor = Color.parseColor(campaign.content.style.bgColor);
                }
                if (StringUtils.isNotEmpty(campaign.content.style.borderColor)) {
                    config.borderColor = Color.parseColor(campaign.content.style.borderColor);
                }

                // The overlay is added to the window's decor view at full size, with the content
                // view passed in as its top container.
                final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                final ViewGroup.LayoutParams params;
                params =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final ViewGroup topContainer = (ViewGroup) decorView.findViewById(android.R.id.content);
                // Both overlay callbacks close the overlay and report a button click with no
                // action, so ClickActionHandler falls back to the step's buttonAction. onDismiss
                // passes false to close and onAction passes true.
                final OverlayView overlay =
                        new OverlayView(
                                activity,
                                decorView,
                                topContainer,
                                config,
                                new OverlayView.OverlayListener() {
                                    @Override
                                    public final void onDismiss(final OverlayView overlay) {
                                        overlay.close(false);
                                        actionHandler.onResult(campaign.id, null, null, null, null, false, true);
                                    }

                                    @Override
                                    public final void onAction(final OverlayView overlay) {
                                        overlay.close(true);
                                        actionHandler.onResult(campaign.id, null, null, null, null, false, true);
                                    }
                                });
                // Wraps the overlay so the presenter can treat it like a dialog. Nothing is
                // attached until prepare adds it to the decor view.
                final ScreenLauncher.FlowDialog overlayDialog =
                        new ScreenLauncher.FlowDialog() {
                            @Override
                            public final void prepare() {
                                decorView.addView(overlay, params);
                            }

                            @Override
                            public final void onResult(
                                    final String stepId,
                                    final String data,
                                    final String action,
                                    final String actionValue,
                                    final String platform,
                                    final boolean isOverlay,
                                    final boolean isButtonClick) {
                                // Events from the launcher are forwarded as overlay events. Only
                                // stepId and the button-click flag are kept; the action fields are
                                // dropped.
                                actionHandler.onResult(stepId, null, null, null, null, true, isButtonClick);
                            }

                            @Override
                            public final void dismiss() {
                                overlay.close(true);
                            }

                            @Override
                            public final boolean isShowing() {
                                // Counts as showing once the overlay is ready, and stops counting
                                // once it closes.
                                return !overlay.isClosed && overlay.isReady;
                            }
                        };
                presenter.present(overlayDialog, audioPlayer, vibrator);
                break;
            case "BADGE":
                final String screenName = campaign.screen;
                final String elementId = campaign.elementId;
                final ElementCondition elementName = campaign.condition;
                // The badge's element is looked up the same way as an anchored tooltip's. The
                // result may be null and is passed to the BadgeView unchecked.
                final View anchor = ((ElementProvider) FragmentResolver.getInstance().provider)
                        .findElement(activity, screenName, elementId, elementName);
                final BadgeView badgeView = new BadgeView();


                // Badges built here are marked as not created in a dialog.
                badgeView.createdInDialog = false;
                badgeView.activity = activity;
                badgeView.step = campaign;
                badgeView.actionHandler = actionHandler;
                badgeView.anchor = anchor;
                presenter.present(badgeView, audioPlayer, vibrator);
                break;
            default:
                break;
        }
    }
}
