/*
 * Pairs a display name with an int icon value, held in public fields.
 */
package com.example.newcode.model;

public class DataModel {
    public int icon;
    public String name;

    public DataModel(String name, int icon) {
        this.icon = icon;
        this.name = name;
    }

}
