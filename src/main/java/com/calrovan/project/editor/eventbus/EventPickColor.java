/*
 * Event carrying a picked AppColor, logged on construction; toString dereferences color and needs
 * it to be non-null.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventPickColor {

    public final AppColor color;

    public EventPickColor(AppColor color) {
        this.color = color;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventPickColor{" +
                "color=" + color.toString() +
                '}';
    }
}
