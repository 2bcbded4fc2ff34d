/*
 * String keys that name each catalogue type; ItemFactory uses them to choose a class, and getType
 * overrides return them.
 */
package com.calrovan.project.items.json;

public class ItemType {
    public static final String MAPS = "Maps";
    public static final String TEXTURES = "Textures";
    public static final String SKINS = "Skins";
    public static final String SERVERS = "Servers";
    public static final String WALLPAPERS = "Wallpapers";
    public static final String MODS = "Mods";
}
