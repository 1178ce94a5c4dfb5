/*
 * Adds nothing to BridgeBase beyond passing StoryPresets to its constructor.
 */
package webview;

public final class HttpAuthBridge extends BridgeBase {
    
    public HttpAuthBridge(StoryPresets presets) {
        super(presets);
    }
    
}
