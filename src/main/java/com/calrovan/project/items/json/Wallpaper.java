/*
 * A catalogue item of type ItemType.WALLPAPERS whose detail screen is ActivityWallpaper.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.wallpaper.ActivityWallpaper;

import org.json.JSONObject;

public class Wallpaper extends FileItem {
    public Wallpaper(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        return ItemType.WALLPAPERS;
    }

    @Override
    public Class getClassItem() {
        return ActivityWallpaper.class;
    }
}
