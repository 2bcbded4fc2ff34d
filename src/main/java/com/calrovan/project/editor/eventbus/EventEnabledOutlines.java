/*
 * Event carrying one final enabled flag for outlines, logged through EventLogger as soon as it is
 * built.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventEnabledOutlines {

    public final boolean enabled;

    public EventEnabledOutlines(boolean enabled) {
        this.enabled = enabled;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventEnabledOutlines{" +
                "enabled=" + enabled +
                '}';
    }
}
