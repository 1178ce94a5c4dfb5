package completion;

import template.TemplateContext;

/**
 * Resolves a custom in-app template (CleverTap's custom templates; the merged classes
 * app/story/DispatchingCallback and app/bridge4/MessageDispatcher implement it).
 */
public interface TaskCompletion {
    Object resolve(TemplateContext templateContext);
}
