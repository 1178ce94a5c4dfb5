package callback;

import templates.TemplateContext;

/** Resolves a custom in-app template or function (CleverTap's custom templates) with its context. */
public interface TaskCompletion {
    Object resolveCustomTemplate(TemplateContext customTemplateContext);
}
