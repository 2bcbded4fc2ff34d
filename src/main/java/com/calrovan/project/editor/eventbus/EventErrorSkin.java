/*
 * Event with no data signalling a skin error; building one logs it.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventErrorSkin {

    public EventErrorSkin() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventErrorSkinLoading{" +
                '}';
    }
}
