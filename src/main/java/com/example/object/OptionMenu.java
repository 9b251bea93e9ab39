/*
 * Holds a menu option's title with an int resource value.
 */
package com.example.object;

public class OptionMenu {
	public String title;
	public int resource;
}
