/*
 * Created per bind for one row, it hands that row's user to the adapter's listener when tapped.
 * With no listener set, a tap does nothing.
 */
package fr.evtania.android.search;

import android.view.View;

import fr.evtania.android.api.User;

class UserClickListener implements View.OnClickListener {
  final UserListAdapter adapter;
  final User user;

  UserClickListener(UserListAdapter adapter, User user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    if (adapter.listener != null) {
      adapter.listener.onUserSelected(user);
    }
  }
}
