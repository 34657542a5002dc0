/*
 * Replacement for the Material library's DialogFragment. The release that a registry serves is
 * built on androidx and cannot sit in the support library's fragment manager, so this one is the
 * support library's own DialogFragment under the name the code imports.
 */
package com.rey.material.app;

public class DialogFragment extends android.support.v4.app.DialogFragment {
}
