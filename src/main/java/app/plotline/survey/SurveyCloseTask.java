package app.plotline.survey;

import java.util.ArrayList;

/**
 * The survey's auto-close, posted when the completion view shows: closes the survey as a dismissed
 * answer to its last question would (SurveyHandler.onAnswerSubmitted with TRUE and no answers).
 */
public final class SurveyCloseTask implements Runnable {
    public final SurveyHandler handler;
    public final Integer index;

    public SurveyCloseTask(SurveyHandler handler, Integer index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void run() {
        handler.onAnswerSubmitted(index, Boolean.TRUE, new ArrayList());
    }
}
