/*
 * Event with no data requesting a camera reset; nothing is logged.
 */
package com.calrovan.project.editor.eventbus;

public class EventResetCamera {

    public EventResetCamera() {
    }
}
