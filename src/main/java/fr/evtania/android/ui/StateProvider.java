/*
 * Supplies the current ViewState, which StateLayout reads on each visibility update.
 */
package fr.evtania.android.ui;

public interface StateProvider {
    ViewState getState();
}
