/*
 * Mutable play flag; ScreenModel posts it with false on touch.
 */
package com.calrovan.project.editor.eventbus;

public class EventPlay {

    public boolean play;

    public EventPlay(boolean play) {
        this.play = play;
    }
}
