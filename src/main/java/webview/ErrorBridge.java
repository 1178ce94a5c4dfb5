/*
 * Adds nothing to ErrorBridgeBase beyond passing StoryPresets to its constructor.
 */
package webview;

public final class ErrorBridge extends ErrorBridgeBase {
    
    public ErrorBridge(StoryPresets presets) {
        super(presets);
    }
    
}
