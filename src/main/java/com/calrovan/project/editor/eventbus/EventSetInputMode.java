/*
 * Event selecting an input mode for ModelInputController, logged on construction.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.model.ModelInputController;
import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventSetInputMode {

    /**
     * Mode value from ModelInputController's own Mode enum; it may be null, and toString prints it
     * as given.
     */
    public final ModelInputController.Mode mode;

    public EventSetInputMode(ModelInputController.Mode mode) {
        this.mode = mode;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventInputMode{" +
                "mode=" + mode +
                '}';
    }
}
