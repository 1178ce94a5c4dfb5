/*
 * Adds nothing to ResponseBridgeBase beyond passing StoryPresets to its constructor.
 */
package webview;

public final class ResponseBridge extends ResponseBridgeBase {

    public ResponseBridge(StoryPresets presets) {
        super(presets);
    }
    
}
