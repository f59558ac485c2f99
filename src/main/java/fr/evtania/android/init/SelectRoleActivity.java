/*
 * Lets a user pick between the parent and babysitter roles. It saves the choice in UserPrefs,
 * hands off to RoleUtils.routeUser, then finishes itself so this screen is left behind.
 */
package fr.evtania.android.init;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.BaseActivity;

public class SelectRoleActivity extends BaseActivity {

	@OnClick(R.id.role_babysitter)
	public void onBabysitterRoleClick() {
		// Role code 2 is stored for babysitter and 1 for parent. The role is saved before routing
		// is called.
		UserPrefs.setRole(getActivityContext(), (short) 2);
		RoleUtils.routeUser(getActivityContext());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_role);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.role_parent)
	public void onParentRoleClick() {
		UserPrefs.setRole(getActivityContext(), (short) 1);
		RoleUtils.routeUser(getActivityContext());
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.sendScreen(getActivityContext(), "Choix initial rôle");
	}

}
