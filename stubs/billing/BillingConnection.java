// Stand-in for the billing library's service connection (not the real library).
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.b_2;

import ui.BillingStateListener;

public class BillingConnection implements ServiceConnection {
    public final b_2 client;
    public final BillingStateListener listener;

    public BillingConnection(b_2 client, BillingStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        client.k = true;
        listener.onSetupFinished(BillingOutcomes.CONNECTED);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The library also notifies its state listener of the disconnect; this stub only resets
        // the state.
        client.a = 0;
    }
}
