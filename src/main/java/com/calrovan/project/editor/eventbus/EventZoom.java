/*
 * Zoom request event carrying a direction, logged on construction. Camera consumes it by adding
 * the direction's multiplier times its step to its distance.
 */
package com.calrovan.project.editor.eventbus;

import com.calrovan.project.editor.zlib.events.EventLogger;

public class EventZoom {

    public final Dirrection dirrection;

    public EventZoom(Dirrection dirrection)
    {
        this.dirrection = dirrection;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventZoom{" +
                "dirrection=" + dirrection +
                '}';
    }

    public enum Dirrection {
        /**
         * POSITIVE has multiplier -1, so it shortens the camera distance: 46 becomes 41; NEGATIVE
         * lengthens it to 51.
         */
        POSITIVE(-1), NEGATIVE(1);

        private int multiplier;

        Dirrection(int multiplier) {
            this.multiplier = multiplier;
        }

        public int getMultiplier() {
            return multiplier;
        }
    }

}
