/*
 * A game server entry that holds its name, description, version, address, port and image link as
 * strings. It can be built from fields, copied from another Server or read from JSON, where
 * optString turns missing keys into empty strings. getJsonObject rebuilds the record with an id of
 * Servers. Item's card click passes that JSON to ActivityServer.
 */
package com.calrovan.project.items.json;

import com.calrovan.project.R;
import com.calrovan.project.activity.content.ActivityServer;

import org.json.JSONException;
import org.json.JSONObject;

public class Server extends Item {

    private String name;
    private String description;
    private String version;
    private String address;
    private String port;
    private String image_link;

    public Server() {
    }

    public Server(String name, String description, String version, String address, String port, String image_link) {
        this.name = name;
        this.description = description;
        this.version = version;
        this.address = address;
        this.port = port;
        this.image_link = image_link;
    }

    /**
     * Copies each field through the getters; the values are immutable strings, so the copy shares
     * no mutable state with the source.
     */
    public Server(Server server) {
        this.name = server.getName();
        this.description = server.getDescription();
        this.version = server.getVersion();
        this.address = server.getAddress();
        this.port = server.getPort();
        this.image_link = server.getImage_link();
    }

    public Server(JSONObject jsonObject) {
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description");
        this.version = jsonObject.optString("version");
        this.address = jsonObject.optString("address");
        this.port = jsonObject.optString("port");
        this.image_link = jsonObject.optString("image_link");
    }

    @Override
    public String getType() {
        return ItemType.SERVERS;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_item_array;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    @Override
    public String getImage_link() {
        return image_link;
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // The id key carries the type, Servers, alongside the fields that the JSON constructor
            // reads.
            obj.put("id", getType());
            obj.put("name", getName());
            obj.put("description", getDescription());
            obj.put("version", getVersion());
            obj.put("address", getAddress());
            obj.put("port", getPort());
            obj.put("image_link", getImage_link());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public Class getClassItem() {
        return ActivityServer.class;
    }
}
