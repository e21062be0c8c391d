package com.vellaria.transflonowplus.ui.activities.registration;

import android.os.Bundle;
import android.widget.TextView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;

/**
 * Tells the driver that the registration waits for the fleet's activation. No location lock here.
 */
public class PendingActivationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.pending_activation_message);
        setContentView(message);
    }
}
