/*
 * Event pairing an EnabledMap with a clothes flag. The constructor assigns both final fields and
 * then logs the finished instance through EventLogger.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.model.EnabledMap;
import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventEnabledMap {

    public final EnabledMap enabledMap;

    public final boolean clothes;

    public EventEnabledMap(EnabledMap enabledMap, boolean clothes) {
        this.enabledMap = enabledMap;
        this.clothes = clothes;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        // Only the map is printed, via its own toString; the clothes flag is left out.
        return "EventPickColor{" +
                "enabledMap=" + enabledMap.toString() +
                '}';
    }
}
