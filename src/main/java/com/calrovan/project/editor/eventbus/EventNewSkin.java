/*
 * Event announcing a new skin: which kind it is, plus a path. Each instance is logged when it is
 * constructed.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventNewSkin {

    public final Skin skin;

    public final String path;

    public EventNewSkin(Skin skin, String path) {
        this.skin = skin;
        this.path = path;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventNewSkin{" +
                "skin=" + skin +
                ", path=" + path +
                '}';
    }

    /**
     * STEVE or CUSTOM; ScreenModel posts CUSTOM with the image path it holds.
     */
    public enum Skin {
        STEVE, CUSTOM
    }
}
