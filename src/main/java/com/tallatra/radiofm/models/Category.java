/*
 * Serializable holder for one category: an int id defaulting to -1 plus four string fields.
 */
package com.tallatra.radiofm.models;

import java.io.Serializable;

public class Category implements Serializable {

    public int cid = -1;
    public String category_name = "";
    public String category_image = "";
    public String category_image2 = "";
    public String radio_count = "";
}
