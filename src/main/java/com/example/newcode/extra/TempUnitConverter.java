/*
 * Converts a numeric temperature string in kelvin to Celsius or Fahrenheit as a boxed Double. Text
 * that does not parse propagates NumberFormatException, and null input makes parseDouble throw
 * NullPointerException.
 */
package com.example.newcode.extra;

import android.util.Log;

public class TempUnitConverter {

	/**
	 * Converts to celsius
	 */
	public static Double convertToCelsius(String temp) throws NumberFormatException{
		
		Double tempCelsius;
		try {
			// Example: "300" gives 300 - 273.15, about 26.85.
			tempCelsius = (Double.parseDouble(temp)) - 273.15;
		} catch (NumberFormatException e) {
			throw e;
		}
		
		double aa = Double.parseDouble(temp) - 273.15;
		Log.e("TAG", "convertToCelsius: "+temp+" >> "+aa);
		
		return tempCelsius;
	}

	
	/**
	 * Converts to fahrenheit
	 */
	public static Double convertToFahrenheit(String temp) throws NumberFormatException{
		
		Double tempFahrenheit;
		try {
			// Example: "300" gives 1.8 * 26.85 + 32, about 80.33.
			tempFahrenheit = (1.8 * (Double.parseDouble(temp)-273.15))+32;
		} catch (NumberFormatException e) {
			throw e;
		}
		return tempFahrenheit;
	}
}
