package com.calrovan.project.editor.eventbus;

public class EventPlay {

    /**
     * Play state: true starts playback, false stops it.
     */
    public boolean b;

    public EventPlay(boolean b) {
        this.b = b;
    }
}
