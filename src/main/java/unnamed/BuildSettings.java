package unnamed;

import org.json.JSONObject;

/**
 * A content item (skin, building, ...) read from its JSON object.
 */
public class BuildSettings {
    private final JSONObject data;

    public BuildSettings(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getId() {
        return data.optString("id");
    }

    public String getName() {
        return data.optString("name");
    }

    public String getTitle() {
        return data.optString("title", getName());
    }

    public String getCategory() {
        return data.optString("category");
    }

    public String getSubcategory() {
        return data.optString("subcategory", getCategory());
    }

    public int getCount() {
        return data.optInt("count", 1);
    }

    public int getPrice() {
        return data.optInt("price");
    }

    public boolean isPaid() {
        return getPrice() > 0;
    }

    /** Unique key of the item: category and name. */
    public String getKey() {
        return getCategory() + "-" + getName();
    }

    public String getFileLink() {
        return data.optString("file_link");
    }

    public String getImageLink() {
        return data.optString("image_link");
    }

    public String getUrl() {
        return getFileLink();
    }

    public String getDownloadUrl() {
        return getFileLink();
    }

    public String getShareUrl() {
        return getFileLink();
    }

    public String getFileUrl() {
        return getFileLink();
    }

    public String getFileName() {
        return PathUtils.toFileName(getFileLink());
    }

    /** The game that receives the item. */
    public String getPackageName() {
        return data.optString("package_name", MinecraftLauncher.PACKAGE);
    }

    public int getSizeX() {
        return data.optInt("size_x");
    }

    public int getSizeY() {
        return data.optInt("size_y");
    }

    public int getSizeZ() {
        return data.optInt("size_z");
    }

    /** Prefix of saved file names: the category. */
    public String getSavePrefix() {
        return getCategory();
    }

    /** Base of saved file names: the name. */
    public String getSaveName() {
        return getName();
    }

    /** URL of the item's file. */
    public String getSourceFileUrl() {
        return getFileLink();
    }
}
