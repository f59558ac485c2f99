/*
 * Clears the search fragment's waitingForLocation flag whenever the dialog this listener is
 * attached to is cancelled.
 */
package fr.evtania.android.search;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
  final SearchFragment fragment;

  DialogCancelListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    fragment.waitingForLocation = false;
  }
}
