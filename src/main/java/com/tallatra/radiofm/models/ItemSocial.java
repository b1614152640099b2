package com.tallatra.radiofm.models;

/**
 * A social link, filled by Gson from the API by field name.
 */
public class ItemSocial {

    public String name;
    public String image;
    public String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
