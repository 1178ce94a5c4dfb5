package app.survey;

/** Told each time a survey renders, so that the view hosting it can render again. */
public interface SurveyListener {
    void onRender();
}
