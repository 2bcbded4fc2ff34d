/*
 * A catalogue item of type ItemType.MODS whose detail screen is ActivityMods.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.activity.content.ActivityMods;

import org.json.JSONObject;

public class Mod extends FileItem {
    public Mod(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        return ItemType.MODS;
    }

    @Override
    public Class getClassItem() {
        return ActivityMods.class;
    }
}
