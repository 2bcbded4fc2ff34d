/*
 * A skin entry with an image link, a file link and the full JSON record it came from. Its card
 * shows only the image, because Item's holder skips titles for skins and does not set an empty
 * version. getJsonObject starts from a copy of that record and overwrites id, image_link and
 * file_link before it is passed to ActivitySkinsCustom.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.R;
import com.calrovan.project.apps.skins.ActivitySkinsCustom;

import org.json.JSONException;
import org.json.JSONObject;

public class Skin extends Item {

    private String image_link;
    private String file_link;
    // The skin's other fields (name, category, count, price) that the skin screen reads.
    private JSONObject source = new JSONObject();

    public Skin() {
    }

    public Skin(String image_link, String file_link) {
        this.image_link = image_link;
        this.file_link = file_link;
    }

    /**
     * The copy keeps only the two links; source stays an empty object, so its JSON holds just id,
     * image_link and file_link.
     */
    public Skin(Skin skin) {
        this.image_link = skin.getImage_link();
        this.file_link = skin.getFile_link();
    }

    public Skin(JSONObject jsonObject) {
        this.file_link = jsonObject.optString("file_link");
        this.image_link = jsonObject.optString("image_link");
        this.source = jsonObject;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_skin;
    }

    @Override
    public String getType() {
        return ItemType.SKINS;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getImage_link() {
        return image_link;
    }

    @Override
    public String getVersion() {
        return "";
    }

    public String getFile_link() {
        return file_link;
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // Parsing source's text gives a separate object, so the puts below leave the stored
            // record unchanged.
            obj = new JSONObject(source.toString());
            obj.put("id", getType());
            obj.put("image_link", getImage_link());
            obj.put("file_link", getFile_link());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public Class getClassItem() {
        return ActivitySkinsCustom.class;
    }

}
