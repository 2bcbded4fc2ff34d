/*
 * Save request event carrying one final boolean option, logged through EventLogger once that field
 * is set.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventSaveToMCPE {

    public final boolean runMinecraft;

    public EventSaveToMCPE(boolean runMinecraft) {
        this.runMinecraft = runMinecraft;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSave{" +
                "runMinecraft=" + runMinecraft +
                '}';
    }
}
