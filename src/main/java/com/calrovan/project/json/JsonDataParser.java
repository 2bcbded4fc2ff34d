package com.calrovan.project.json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the content lists shipped with the app: the name is a file under assets.
 */
public class JsonDataParser {
    public static JSONArray getJsonArrayFromStorage(Context context, String name) throws JSONException {
        try (InputStream inputStream = context.getAssets().open(name)) {
            return new JSONArray(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new JSONException("No data: " + name);
        }
    }
}
