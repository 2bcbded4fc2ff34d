/*
 * Event with no data requesting a redo; construction logs it.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventRedo {

    public EventRedo() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventRedo{" +
                '}';
    }
}
