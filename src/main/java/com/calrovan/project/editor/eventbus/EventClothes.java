/*
 * Mutable event carrying one enabled flag; its constructor logs nothing.
 */
package com.calrovan.project.editor.eventbus;

public class EventClothes {

    public boolean enabled;

    public EventClothes(boolean enabled) {
        this.enabled = enabled;
    }
}
