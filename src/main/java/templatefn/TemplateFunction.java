package templatefn;

import template.TemplateContext;

/**
 * A custom in-app template's function (CleverTap's custom templates; the engagement library is not
 * served): it is evaluated with the context the template is presented in.
 */
public interface TemplateFunction {
    Object evaluate(TemplateContext templateContext);
}
