/*
 * Event with no data requesting an undo; construction logs it.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventUndo {

    public EventUndo() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventUndo{" +
                '}';
    }
}
