/*
 * Event reporting whether a save succeeded, held in one final flag and logged when built.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventSaveResult {

    public final boolean success;

    public EventSaveResult(boolean success) {
        this.success = success;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSaveResult{" +
                "success=" + success +
                '}';
    }
}
