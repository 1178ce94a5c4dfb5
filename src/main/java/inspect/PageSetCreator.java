package inspect;

import org.json.JSONArray;

/**
 * The page that a screenshot upload registers, in the order PlotlineTracker.registerPage takes
 * them: the client page id, the page height and width, its elements and its orientation.
 */
public final class PageSetCreator {
    public String currentScreenName;
    public int pageIsNew;
    public int currentDescription;
    public JSONArray currentTitle;
    public String currentKeywords;
}
