/*
 * Lets a fragment supply the title text shown for it.
 */
package fr.evtania.android;

public interface TitledFragment {
   String getTitle();
}
