package mobi.ka.gp.wrkshts.app.services;

import android.app.Activity;
import android.content.Intent;

import store.billing.BillingProcessor;

public class Billing {
    private static BillingProcessor sBillingProcessor = null;

    public static void CreateBillingProcessor(Activity activity) {
        sBillingProcessor = new BillingProcessor(activity);
    }

    /**
     * @return true if the billing client claimed the result; false before any client exists
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return sBillingProcessor != null && sBillingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
