package com.quadatra.voice.lib.event.listener;

/**
 * Listener of voice service events, with nothing to override by default.
 */
public abstract class DefaultEventListener {
}
