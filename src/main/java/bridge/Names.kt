// Names the merged classes use for the plugin's widget view: each points at the real class.
package bridge

typealias MessageBridge = plotline.PlotlineWidget
