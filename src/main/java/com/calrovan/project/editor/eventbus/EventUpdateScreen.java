/*
 * Event with no data asking for the screen to be updated; construction logs it.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventUpdateScreen {

    public EventUpdateScreen() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventUpdateScreen{" +
                '}';
    }
}
