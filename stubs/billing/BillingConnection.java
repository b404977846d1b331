// Stand-in for the billing library's service connection (not the real library).
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;

import ui.BillingStateListener;

public class BillingConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final BillingStateListener listener;

    public BillingConnection(BillingClientImpl client, BillingStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.connectionState = 2;
        client.acknowledgeSupported = true;
        listener.onSetupFinished(BillingOutcomes.CONNECTED);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.connectionState = 0;
    }
}
