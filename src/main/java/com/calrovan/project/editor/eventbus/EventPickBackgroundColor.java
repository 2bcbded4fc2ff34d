/*
 * Event carrying the chosen background AppColor, logged on construction; toString calls
 * color.toString(), so it needs a non-null color.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventPickBackgroundColor {

    public final AppColor color;

    public EventPickBackgroundColor(AppColor color) {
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
