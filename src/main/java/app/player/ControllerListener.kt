/*
 * Subclasses BasePlayerListener, taking ready and ended callbacks as constructor parameters.
 */
package app.player

class ControllerListener(
    onReady: () -> Unit,
    onEnded: () -> Unit
) : BasePlayerListener()
