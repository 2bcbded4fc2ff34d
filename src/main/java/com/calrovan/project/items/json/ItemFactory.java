/*
 * Builds the Item subclass that matches an ItemType key and hands it the JSON record. An unknown
 * key returns null, and a null key throws NullPointerException from the string switch.
 */
package com.calrovan.project.items.json;

import org.json.JSONObject;

public class ItemFactory {

    public Item getItem(String type, JSONObject jsonObject) {
        Item item = null;
        switch (type) {
            case ItemType.MAPS:
                item = new Map(jsonObject);
                break;
            case ItemType.TEXTURES:
                item = new Texture(jsonObject);
                break;
            case ItemType.SKINS:
                item = new Skin(jsonObject);
                break;
            case ItemType.SERVERS:
                item = new Server(jsonObject);
                break;
            case ItemType.WALLPAPERS:
                item = new Wallpaper(jsonObject);
                break;
            case ItemType.MODS:
                item = new Mod(jsonObject);
                break;
        }
        return item;
    }
}
