package com.vellaria.transflonowplus.v2.mvvm.view.dashboardV3;

import android.content.Intent;
import android.os.Bundle;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.v2.mvvm.view.registration.HOSLoginActivity;

/**
 * The launcher: the dashboard with its tablet header. A driver with no registered fleet logs in
 * first; back from the login the header shows, or the app leaves when still no fleet is registered.
 */
public class DashboardActivity extends BaseActivity implements DashboardV3Fragment.onSwipeDownListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (Chest.getRecipientActived(this) == null) {
            startActivity(new Intent(this, HOSLoginActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportFragmentManager().findFragmentById(R.id.dashboard_header) == null
                && Chest.getRecipientActived(this) != null) {
            showHeader();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Chest.getRecipientActived(this) == null) {
            finish();
        }
    }

    /**
     * Swiping the header down refreshes it: the current fleet's logo, fleets and validation.
     */
    @Override
    public void onHeaderSwipedDown() {
        showHeader();
    }

    private void showHeader() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_header, new DashboardV3Fragment())
                .commit();
    }
}
