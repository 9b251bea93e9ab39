/*
 * Holds only an intent action string, shared as a constant.
 */
package com.example.newcode.services;

public class NLService {
    public static final String GET_NOTIFICATION = "com.quavidor.keypade.lock.screen.GET_NOTIFICATION";
}
