/*
 * Process-wide string cache: the map is static, so every ImageString instance reads and writes the
 * same entries.
 */
package fenmebex.com.lad.helper;

import java.util.HashMap;

public class ImageString {
    private static HashMap<String, String> imageData = new HashMap<String, String>();

    public void setImageData(String key, String value) {
        imageData.put(key, value);
    }

    public String getaImageString(String key) {
        return imageData.get(key);
    }
}
