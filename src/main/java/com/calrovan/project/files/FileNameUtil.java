/*
 * Returns the lowercased text after the last dot, or "" when there is none; "pack.ZIP" gives
 * "zip".
 */
package com.calrovan.project.files;

public class FileNameUtil {
    public static String getExtensionFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
