/*
 * A drawer row whose type is one of four int constants. The fixed rows are built in code from a
 * title, an optional icon and a type. Content pages come from the menu JSON, which also supplies
 * the fragment name, settings, data and visibility.
 */
package com.calrovan.project.items.nav;

import org.json.JSONObject;

/**
 * A drawer row: the header, a section title, a fixed extra, or a content page read from the menu JSON.
 */
public class NavItem {
    /**
     * The int constants are the only types used; JSON rows always get ITEM.
     */
    public static final int TOP = 0;
    public static final int SECTION = 1;
    public static final int EXTRA = 2;
    public static final int ITEM = 3;

    private final String title;
    private final int icon;
    private final int type;
    /**
     * Fragment, settings and data stay null for rows built without JSON.
     */
    private String fragment;
    private String settings;
    private String data;
    /**
     * Rows built in code are visible; only JSON can hide a row.
     */
    private boolean visible = true;

    public NavItem(String title, int type) {
        // The two-argument form uses icon 0.
        this(title, 0, type);
    }

    public NavItem(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    /**
     * A content page: {"title", "fragment" (FragmentCustom or FragmentArray), "settings", "data", "visible"}.
     */
    public NavItem(JSONObject jsonObject) {
        this(jsonObject.optString("title"), ITEM);
        this.fragment = jsonObject.optString("fragment");
        // Settings are kept as JSON text, and become "" when the key is missing or is not an
        // object.
        this.settings = jsonObject.optJSONObject("settings") == null ? "" : jsonObject.optJSONObject("settings").toString();
        this.data = jsonObject.optString("data");
        // A missing "visible" key leaves the row shown.
        this.visible = jsonObject.optBoolean("visible", true);
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getFragment() {
        return fragment;
    }

    public String getSettings() {
        return settings;
    }

    public String getData() {
        return data;
    }

    public boolean isVisible() {
        return visible;
    }
}
