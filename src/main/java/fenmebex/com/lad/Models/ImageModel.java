/*
 * Holds one image as a uri string and an image string, plus the longitude and latitude attached to
 * it; implementing Serializable lets the whole object travel through Java serialization as a
 * single value.
 */
package fenmebex.com.lad.Models;

import java.io.Serializable;

public class ImageModel implements Serializable {
    String uri;
    String imagestr;

    public Double getLonngitude() {
        return lonngitude;
    }

    public void setLonngitude(Double lonngitude) {
        this.lonngitude = lonngitude;
    }

    /**
     * Boxed Double, so it stays null until setLonngitude runs rather than reading 0.0.
     */
    Double lonngitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    Double latitude;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImagestr() {
        return imagestr;
    }

    public void setImagestr(String imagestr) {
        this.imagestr = imagestr;
    }
}
