/*
 * Adds nothing to MessageBridgeBase beyond passing StoryPresets to its constructor.
 */
package webview;

public final class MessageBridge extends MessageBridgeBase {
    
    public MessageBridge(StoryPresets presets) {
        super(presets);
    }
    
}
