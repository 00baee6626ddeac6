package org.brasafen.plugins;

import org.mivefen.game.GameActivity;

/**
 * Delivers plugin events to the game, with optional JSON text; notify returns whether the event
 * was accepted.
 */
public abstract class PluginNotifier {
    public GameActivity mActivity;

    public PluginNotifier(GameActivity activity)
    {
        mActivity = activity;
    }

    abstract boolean notify(final String event, final String params);
    abstract boolean notify(final String event);
}
