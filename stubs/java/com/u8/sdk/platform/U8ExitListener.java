// Stand-in for the aggregation framework: the game's exit handler.
package com.u8.sdk.platform;

/**
 * Called when the channel has no exit of its own, so the game asks the player itself.
 */
public interface U8ExitListener {
    void onGameExit();
}
