/*
 * Holds a city's name with cityLat and cityLog strings, all public fields.
 */
package com.example.newcode.model;

public class HistoryData {

    public String cityName, cityLat, cityLog;

    public HistoryData(String cityName, String cityLat, String cityLog) {
        this.cityName = cityName;
        this.cityLat = cityLat;
        this.cityLog = cityLog;
    }
}
