package templates;

/** A custom in-app template's context: a template shown to the user, or an Action that runs one. */
public class TemplateContext extends template.TemplateContext {
    public TemplateContext(String templateName) {
        super(templateName);
    }

    /** The context of an action argument's template. */
    public static class Action extends TemplateContext {
        public Action(String templateName) {
            super(templateName);
        }
    }
}
