package com.example.object;

import java.util.ArrayList;

// Gson model of the app-list response: {"listdata":[{"Id":"<package>","name":"<title>"}]}
public class AppThemeInfo {
    public ArrayList<listdata> listdata;

    public static class listdata {
        public String Id;
        public String name;
    }
}
