/*
 * Holds one station's fields. It offers an empty constructor, one taking only the id, and one
 * taking everything except id, duration and the ad flag.
 */
package com.tallatra.radiofm.models;

/**
 * A station, filled by Gson from the API by field name, or built from the local tables.
 */
public class ItemRadio {

    /**
     * id has a setter but no getter, so nothing in this class reads it back.
     */
    private int id;
    /**
     * Every station field is a String, including the id.
     */
    public String radio_id;
    public String radio_name;
    public String radio_image;
    public String radio_url;
    public String category_name;
    /**
     * duration has a getter but no setter. RadioPlayerService starts seek bar updates only when it
     * is non-null.
     */
    public String duration;
    // true for the placeholder rows where the list adapters show an ad
    public boolean adFlag = false;

    public ItemRadio() {
    }

    /**
     * Only the id is set and every other field stays null, so getRadio_url on such an object
     * returns null.
     */
    public ItemRadio(String radio_id) {
        this.radio_id = radio_id;
    }

    public ItemRadio(String radio_id, String radio_name, String radio_image, String radio_url, String category_name) {
        this.radio_id = radio_id;
        this.radio_name = radio_name;
        this.radio_image = radio_image;
        this.radio_url = radio_url;
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public void setRadio_id(String radio_id) {
        this.radio_id = radio_id;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getRadio_image() {
        return radio_image;
    }

    public void setRadio_image(String radio_image) {
        this.radio_image = radio_image;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setAdFlag(boolean adFlag) {
        this.adFlag = adFlag;
    }
}
