/*
 * Event with no data requesting a save; construction logs it.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventSave {

    public EventSave() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSave{" +
                '}';
    }
}
