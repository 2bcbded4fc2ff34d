/*
 * A catalogue item of type ItemType.TEXTURES whose detail screen is ActivityTexture; it adds a
 * need_blocklauncher flag.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.activity.content.ActivityTexture;

import org.json.JSONObject;

public class Texture extends FileItem {
    public Texture(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        return ItemType.TEXTURES;
    }

    @Override
    public Class getClassItem() {
        return ActivityTexture.class;
    }

    public boolean isNeed_blocklauncher() {
        // A missing need_blocklauncher key reads as false.
        return jsonObject.optBoolean("need_blocklauncher");
    }
}
