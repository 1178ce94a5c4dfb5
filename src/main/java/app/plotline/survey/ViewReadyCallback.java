/*
 * Finishes video media setup for a card once StoryMediaHelper reports the media is cached. onDone
 * builds the element view the same way the non-video path in CardViewBinder.bindMedia does. When a
 * view is made, it posts ViewRunnable 3 on the Lottie view and DispatchRunnable 4, carrying the
 * layout and the new view, on the layout, so both run on the UI thread.
 */
package app.plotline.survey;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.bridge2.DispatchRunnable;
import app.journey.CardModel;
import app.journey.FlowStep;
import app.player2.TemplateViewBuilder;

import views.ViewRunnable;

public final class ViewReadyCallback implements StoryMediaHelper.OnDoneListener {
    public final Context context;
    public final CardModel card;
    public final LottieAnimationView animView;
    public final LinearLayout layout;

    public ViewReadyCallback(CardModel card, Context context, LinearLayout layout, LottieAnimationView animView) {
        this.context = context;
        this.card = card;
        this.animView = animView;
        this.layout = layout;
    }

    @Override // StoryMediaHelper.OnDoneListener
    public final void onDone() {
        View mediaView;
        // Missing media or a non-null overlay yields no view. In that case neither runnable is
        // posted, and the loader and black container stay as bindMedia left them.
        if (this.card.media == null || this.card.overlay != null) {
            mediaView = null;
        } else {
            FlowStep flowStep = new FlowStep();
            mediaView = TemplateViewBuilder.createElementView(this.context, this.card.media, flowStep, null, false, true);
        }
        if (mediaView != null) {
            this.animView.post(new ViewRunnable(3, this.animView));
            this.layout.post(new DispatchRunnable(4, this.layout, mediaView));
        }
    }
}
