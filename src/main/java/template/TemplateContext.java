package template;

/**
 * The context a custom in-app template is presented with (CleverTap's custom templates; the
 * engagement library is not served, and the repo's merged classes name this type only). It carries
 * the template's name.
 */
public class TemplateContext {
    public final String templateName;

    public TemplateContext(String templateName) {
        this.templateName = templateName;
    }
}
