// Stand-in for the store's billing client, which is not rebuilt: nothing is ever bought through it
// (it answers unpaid), and it claims only the results of its own purchase request.
package store.billing;

import android.app.Activity;
import android.content.Intent;

public class BillingProcessor {
    public static final int PURCHASE_REQUEST_CODE = 1001;

    public BillingProcessor(Activity activity) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == PURCHASE_REQUEST_CODE;
    }
}
