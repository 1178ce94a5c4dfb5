/*
 * Binds story thumbnails. Each row shows a circular or rectangular thumbnail, a ring whose look
 * depends on whether the story still has unseen slides, a styled title and an optional favourite
 * badge. The layout kind comes from the style's thumbnailType and is checked separately in
 * onCreateViewHolder, the view holder and onBindViewHolder, so all three must agree. Tapping a row
 * opens a story dialog through StoryOpenListener, which reads items, config, positions and
 * dialogRef from this adapter.
 */
package app.story;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.journey.FieldContext;
import app.journey.Story;
import app.journey.WidgetStyle;
import app.player2.TemplateViewBuilder;
import app.player2.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public final class StoryAdapter extends RecyclerView.Adapter {
    /**
     * Story objects in display order. The index of each is the position handed to the click
     * listener.
     */
    public ArrayList items;
    public WidgetStyle config;
    /**
     * Maps a story id to a slide index, which is compared with the story's last slide index to
     * pick the ring; an id with no entry counts as -1.
     */
    public Map <String, Integer> positions;
    /**
     * A weak link to the dialog last opened from this adapter, so a new tap can close it first
     * without this adapter keeping it alive.
     */
    public WeakReference<StoryDialog> dialogRef;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoryViewHolder storyHolder = (StoryViewHolder) holder;

        Story story = (Story) items.get(position);

        ArrayList storyFrames = story.slides;
        String storyId = story.storyId;
        int seenStoryFrameIndex = -1;

        if (positions.containsKey(storyId)) {
            seenStoryFrameIndex = positions.get(storyId);
        }

        // Example: 5 slides with a stored 3 gives 4 > 3, so the story is unseen. A stored 4 makes
        // it seen. With no entry the index is -1, so any story with slides counts as unseen and an
        // empty one as seen.
        boolean hasUnseen = storyFrames.size() - 1 > seenStoryFrameIndex;
        WidgetStyle storyThumbnailConfig = config;
        final String borderUrl = hasUnseen ?
                storyThumbnailConfig.unseenBorderUrl : storyThumbnailConfig.seenBorderUrl;
        final String borderColor = hasUnseen ?
                storyThumbnailConfig.unseenBorderColor : storyThumbnailConfig.seenBorderColor;
        float size;
        // A recycled row may still show the other kind of border, image or colour.
        Glide.with(storyHolder.borderView.getContext()).clear(storyHolder.borderView);
        storyHolder.borderView.setBackground(null);
        // The image ring is used only when the chosen URL is non-blank, has no "null" in any
        // letter case, and unseenBorderThroughImageUrl is set. That flag gates the seen URL too.
        if (borderUrl != null
                && !borderUrl.trim().isEmpty()
                && !borderUrl.toLowerCase().contains("null")
                && storyThumbnailConfig.unseenBorderThroughImageUrl) {
            BaseRequestOptions request = Glide.with(storyHolder.borderView.getContext()).load(borderUrl);
            // A 4dp light-grey ring is shown until the image loads.
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setStroke((int) ViewUtils.dpToPx(4f), Color.LTGRAY);
            ((RequestBuilder) request.placeholder(placeholder)).into(storyHolder.borderView);
        } else if (borderColor != null
                && !borderColor.trim().isEmpty()) {
            // Only this branch resizes the border view, to a square of borderSize dp. A colour
            // string that Color.parseColor rejects throws IllegalArgumentException and falls back
            // to the grey ring, with the size left as created.
            try {
                int color = Color.parseColor(borderColor);
                float strokeWidth = storyThumbnailConfig.borderThickness;
                size = storyThumbnailConfig.borderSize;

                size = ViewUtils.dpToPx(size);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setStroke((int) ViewUtils.dpToPx(strokeWidth), color);
                storyHolder.borderView.setBackground(shape);
                ViewGroup.LayoutParams layoutParams = storyHolder.borderView.getLayoutParams();
                layoutParams.width = (int) size;
                layoutParams.height = (int) size;
                storyHolder.borderView.setLayoutParams(layoutParams);
            } catch (IllegalArgumentException e) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setStroke((int) ViewUtils.dpToPx(4f), Color.LTGRAY);
                storyHolder.borderView.setBackground(shape);
            }
        } else {
            // With no usable URL or colour, the row gets the plain 4dp light-grey ring.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) ViewUtils.dpToPx(4f), Color.LTGRAY);
            storyHolder.borderView.setBackground(shape);
        }

        ((RequestBuilder) Glide
                .with(storyHolder.imageView.getContext())
                .load(story.thumbnailImg).transform(new CircleCrop())).into(storyHolder.imageView);

        FieldContext ctx = new FieldContext();
        ctx.alignment = "CENTER";

        TemplateViewBuilder.applyTextStyle(
                storyHolder.title.getContext(),
                ctx,
                storyThumbnailConfig.storyTitleStyle,
                storyHolder.title,
                story.storyTitle,
                true
        );

        // Only the rectangular layout has the background image view; in the circle layout it is
        // null, so this load must stay inside the check.
        boolean isRectStory = storyThumbnailConfig.thumbnailType.equals("THUMBNAIL_TYPE_RECT");
        if (isRectStory) {
            ((RequestBuilder) Glide
                    .with(storyHolder.image.getContext())
                    .load(story.backgroundImg).transform(new CenterCrop())).into(storyHolder.image);

        }

        if (story.isFavourite) {
            storyHolder.iconView.setVisibility(View.VISIBLE);
            Glide
                    .with(storyHolder.iconView.getContext())
                    .load(storyThumbnailConfig.favouriteIconUrl).into(storyHolder.iconView);
            size = storyThumbnailConfig.favouriteIconSize;
            size = ViewUtils.dpToPx(size);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) size, (int) size);
            // The badge sits at the bottom-end corner. The rectangular layout also adds 16 and 12
            // margins, which are raw pixels and not converted from dp.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            if (isRectStory) {
                layoutParams.bottomMargin = 16;
                layoutParams.rightMargin = 12;
            }
            storyHolder.iconView.setLayoutParams(layoutParams);
        } else {
            // Hidden explicitly because a recycled row may have shown a badge.
            storyHolder.iconView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this bind-time position.
        storyHolder.itemView.setOnClickListener(new StoryOpenListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        StoryViewHolder viewHolder;

        WidgetStyle config = this.config;
        boolean isRectStory = config.thumbnailType.equals("THUMBNAIL_TYPE_RECT");
        float borderSize = config.borderSize;
        if (isRectStory) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.plotline_thumbnail_rect, parent, false);
            viewHolder = new StoryViewHolder(view, config);
            viewHolder.image.getLayoutParams().height = (int) ViewUtils.dpToPx(config.backgroundImageHeight);
            viewHolder.image.getLayoutParams().width = (int) ViewUtils.dpToPx(config.backgroundImageWidth);
            viewHolder.title.getLayoutParams().width = (int) ViewUtils.dpToPx(config.backgroundImageWidth);
            viewHolder.card.setRadius((int) ViewUtils.dpToPx(config.backgroundImageBorderRadius));
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.plotline_thumbnail_circle, parent, false);
            viewHolder = new StoryViewHolder(view, config);
            // The circle title is made 4dp wider than the border ring.
            viewHolder.title.getLayoutParams().width = (int) ViewUtils.dpToPx(4 + borderSize);
        }
        // Half the inter-story spacing on each side gives the full spacing between neighbours.
        // Example: 12dp becomes 6dp a side. The pixel value is cast to int before halving, so an
        // odd pixel count drops one pixel.
        viewHolder.itemView.setPadding((int) ViewUtils.dpToPx(config.interStorySpacing) / 2, 0, (int) ViewUtils.dpToPx(config.interStorySpacing) / 2, 0);
        viewHolder.imageView.getLayoutParams().width = (int) ViewUtils.dpToPx(config.thumbnailSize);
        viewHolder.imageView.getLayoutParams().height = (int) ViewUtils.dpToPx(config.thumbnailSize);
        viewHolder.borderView.getLayoutParams().width = (int) ViewUtils.dpToPx(borderSize);
        viewHolder.borderView.getLayoutParams().height = (int) ViewUtils.dpToPx(borderSize);
        return viewHolder;
    }

    /**
     * Looks up the shared views once. image and card are found only for the rectangular type and
     * stay null otherwise.
     */
    public static final class StoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView borderView;
        public final MaterialTextView title;
        public final ImageView iconView;

        public ShapeableImageView image;
        public CardView card;

        public StoryViewHolder(View view, WidgetStyle config) {
            super(view);
            imageView = view.findViewById(R.id.plotline_thumbnailImage);
            borderView = view.findViewById(R.id.plotline_circle);
            title = view.findViewById(R.id.plotline_thumbnailTitle);
            iconView = view.findViewById(R.id.plotline_thumbnailIconImage);
            if (config.thumbnailType.equals("THUMBNAIL_TYPE_RECT")) {
                image = view.findViewById(R.id.plotline_rectImage);
                card = view.findViewById(R.id.card);
            }
        }
    }

    public interface Callback {
        void onDone();
    }
}
