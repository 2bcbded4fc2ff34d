/*
 * A catalogue item backed by its JSON object; the getters use optString, so a missing key gives ""
 * rather than an exception. Subclasses supply the type and the detail screen and can read further
 * keys from the shared jsonObject.
 */
package com.calrovan.project.items.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A downloadable catalogue item read from its JSON: name, description, version, image_link, file_link.
 */
public abstract class FileItem extends Item {
    /**
     * Shared with subclasses, so they can read their own keys, e.g. Texture reads
     * need_blocklauncher.
     */
    protected final JSONObject jsonObject;

    public FileItem(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String getName() {
        return jsonObject.optString("name");
    }

    @Override
    public String getDescription() {
        return jsonObject.optString("description");
    }

    @Override
    public String getVersion() {
        return jsonObject.optString("version");
    }

    @Override
    public String getImage_link() {
        return jsonObject.optString("image_link");
    }

    public String getFile_link() {
        return jsonObject.optString("file_link");
    }

    @Override
    public int getViewType() {
        // The view type is a layout resource id, so every file item uses the same card layout.
        return com.calrovan.project.R.layout.card_type_item_array;
    }

    @Override
    public JSONObject getJsonObject() {
        try {
            // Works on a copy, so the stored JSON does not gain the "id" key; e.g. a map's copy
            // gets id = ItemType.MAPS.
            return new JSONObject(jsonObject.toString()).put("id", getType());
        } catch (JSONException e) {
            // If the copy fails, the original object is returned without the id.
            return jsonObject;
        }
    }
}
