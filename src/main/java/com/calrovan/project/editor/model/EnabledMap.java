/*
 * Keeps an on/off flag for each of a model's six parts, plus a texture32 flag under which only the
 * head starts enabled. copy builds a fresh map for a chosen texture32 value and carries over this
 * map's flags only where that texture allows them, leaving the other parts at the constructor's
 * defaults.
 */
package com.calrovan.project.editor.model;

import com.calrovan.project.editor.model.Model.Part;

import java.util.HashMap;
import java.util.Map;

public class EnabledMap {

    public Map<Part, Boolean> parts;
    public boolean texture32;

    /**
     * With texture32 false all six parts start on; with true the head is on and the other five are
     * off.
     */
    public EnabledMap(boolean texture32) {
        this.parts = new HashMap<>();
        this.parts.put(Part.HEAD, true);
        this.parts.put(Part.BODY, !texture32);
        this.parts.put(Part.ARM_LEFT, !texture32);
        this.parts.put(Part.ARM_RIGHT, !texture32);
        this.parts.put(Part.FOOT_LEFT, !texture32);
        this.parts.put(Part.FOOT_RIGHT, !texture32);
        this.texture32 = texture32;
    }

    /**
     * For example, a map with BODY off that is copied with false keeps BODY off, while a copy made
     * with true takes only HEAD from the source and forces the other five parts off, whatever the
     * source held.
     */
    public EnabledMap copy(boolean texture32) {
        EnabledMap copy = new EnabledMap(texture32);
        if (!texture32) {
            for (Map.Entry<Part, Boolean> entry : copy.parts.entrySet()){
                entry.setValue(this.parts.get(entry.getKey()));
            }
        } else {
            for (Map.Entry<Part, Boolean> entry : copy.parts.entrySet()){
                if (entry.getKey().equals(Part.HEAD)) entry.setValue(this.parts.get(entry.getKey()));
            }
        }
        return copy;
    }

    @Override
    public String toString() {
        return "EnabledMap{" +
                "HEAD=" + parts.get(Part.HEAD) +
                ", BODY=" + parts.get(Part.BODY) +
                ", ARM_LEFT=" + parts.get(Part.ARM_LEFT) +
                ", ARM_RIGHT=" + parts.get(Part.ARM_RIGHT) +
                ", FOOT_LEFT=" + parts.get(Part.FOOT_LEFT) +
                ", FOOT_RIGHT=" + parts.get(Part.FOOT_RIGHT) +
                '}';
    }
}
