// Stand-in for the billing library's broadcast manager (not the real library): the context (a) and
// the receiver of purchase updates (b).
package androidx.appcompat.widget;

import android.content.Context;

import billing.PurchasesListener;
import billing.PurchasesReceiver;

public class m_2 {
    public final Context a;
    public final PurchasesReceiver b;

    public m_2(Context context, PurchasesListener listener) {
        a = context;
        b = new PurchasesReceiver(this, listener);
    }
}
