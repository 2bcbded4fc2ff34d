/*
 * A catalogue item of type ItemType.MAPS whose detail screen is ActivityMaps.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.activity.content.ActivityMaps;

import org.json.JSONObject;

public class Map extends FileItem {
    public Map(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        return ItemType.MAPS;
    }

    @Override
    public Class getClassItem() {
        return ActivityMaps.class;
    }
}
