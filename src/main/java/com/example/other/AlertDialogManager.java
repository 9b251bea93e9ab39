/*
 * Declares no members, so the class has no behaviour of its own.
 */
package com.example.other;

public class AlertDialogManager {
}
