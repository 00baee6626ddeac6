/*
 * Bridges in-app billing to callbacks on the game side. init builds the BillingProcessor with the
 * license key and registers this object as its handler. initSdk records the two callback names,
 * and purchase starts a buy for a product id. The processor answers through the handler methods
 * below, which report outcomes through notify under the recorded names; onActivityResult must
 * forward the purchase screen's result for those answers to arrive. Initialization success is
 * reported by whichever of initSdk and onBillingInitialized finds the other already done;
 * purchasedFinish consumes a bought product and onDestroy releases the processor.
 */
package com.brasafen.plugin.iab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.ApiResult;
import org.brasafen.plugins.PluginListener;
import org.brasafen.plugins.PluginPurchaseListener;
import org.mivefen.game.GameActivity;

public class GoogleIABHelp extends PluginListener implements PluginPurchaseListener, BillingProcessor.IBillingHandler {

    private static String TAG = "[GoogleIABHelp]";
    /**
     * The callback names are static, so every instance shares them; both are empty until initSdk
     * sets them, and onBillingInitialized uses the empty init name to tell that initSdk has not
     * run yet.
     */
    static String mPurchaseCallfunc = "";
    static String mInitProductCallfunc = "";

    /**
     * Created only in init, so purchase, purchasedFinish and onActivityResult need init to have
     * run first.
     */
    private BillingProcessor bp;
    private String mLicenseKey;
    /**
     * Set only by onBillingInitialized, and read by initSdk to decide whether it must report
     * success itself.
     */
    private boolean mIsInitialized = false;
    /**
     * Maps billing response codes 0 to 8 and library error codes 100 to 112 to the labels used by
     * onBillingError; any other code falls back to UNKNOWN_ERROR there.
     */
    private HashMap<Integer, String> mErrorCodeReason;

    public GoogleIABHelp(final String license_key) {
        mLicenseKey = license_key;
        mErrorCodeReason = new HashMap<Integer, String>() {{
            put(0, "(0)RESPONSE_RESULT_OK");
            put(1, "(1)RESPONSE_RESULT_USER_CANCELED");
            put(2, "(2)RESPONSE_RESULT_SERVICE_UNAVAILABLE");
            put(3, "(3)RESPONSE_RESULT_BILLING_UNAVAILABLE");
            put(4, "(4)RESPONSE_RESULT_ITEM_UNAVAILABLE");
            put(5, "(5)RESPONSE_RESULT_DEVELOPER_ERROR");
            put(6, "(6)RESPONSE_RESULT_ERROR");
            put(7, "(7)RESPONSE_RESULT_ITEM_ALREADY_OWNED");
            put(8, "(8)RESPONSE_RESULT_ITEM_NOT_OWNED");

            //错误码
            put(100, "(100)ERROR_FAILED_LOAD_PURCHASES");
            put(101, "(101)ERROR_FAILED_TO_INITIALIZE_PURCHASE");
            put(102, "(102)ERROR_INVALID_SIGNATURE");
            put(103, "(103)ERROR_LOST_CONTEXT");
            put(104, "(104)ERROR_INVALID_MERCHANT_ID");
            put(110, "(110)ERROR_OTHER_ERROR");
            put(111, "(111)ERROR_CONSUME_FAILED");
            put(112, "(112)ERROR_SKUDETAILS_FAILED");
        }};
    }

    @Override
    public void init(GameActivity activity, Context context, Bundle savedInstanceState) {
        super.init(activity, context, savedInstanceState);
        // Passing this object as the handler is what routes purchase, error and initialization
        // results to the callbacks below.
        bp = new BillingProcessor(context, mLicenseKey, this);
    }

    @Override
    public void initSdk(JSONObject params) {
        Log.d(TAG, "initProducts params:" + params);
        try {
            // If init_callfunc is missing, the throw also skips reading purchase_callfunc; after a
            // missing key, the names keep their earlier values, which are empty at first.
            mInitProductCallfunc = params.getString("init_callfunc");
            mPurchaseCallfunc = params.getString("purchase_callfunc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean isAvailable = BillingProcessor.isIabServiceAvailable(mContext);
        if (!isAvailable) {
            showToast("iab service is not available!");
            notify(mInitProductCallfunc, new HashMap<String, String>() {{
                put("msg", "iab service is not available!");
                put(ApiResult.kResult, ApiResult.failure);
            }});
        } else {
            // Success is reported here only if onBillingInitialized has already fired; otherwise
            // onBillingInitialized reports it when it fires.
            if (mIsInitialized) {
                notify(mInitProductCallfunc, new HashMap<String, String>() {{
                    put(ApiResult.kResult, ApiResult.successed);
                }});
            }
        }
    }

    @Override
    public void purchase(JSONObject params) {
        Log.d(TAG, "purchase params:" + params);
        boolean isAvailable = BillingProcessor.isIabServiceAvailable(mContext);
        if (!isAvailable) {
            showToast("iab service is not available!");
            notify(mPurchaseCallfunc, new HashMap<String, String>() {{
                put("msg", "iab service is not available!");
                put(ApiResult.kResult, ApiResult.failure);
            }});
        } else {
            try {
                // A missing purchase_id is only logged: no purchase starts and no callback is
                // notified.
                final String purchase_id = params.getString("purchase_id");
                // The outcome comes later, through onActivityResult and then onProductPurchased or
                // onBillingError.
                bp.purchase(mActivity, purchase_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void purchasedFinish(JSONObject params) {
        try {
            final String purchase_id = params.getString("purchase_id");
            // Consuming the product lets it be bought again; a missing purchase_id is only logged.
            bp.consumePurchase(purchase_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            // The null check covers onDestroy being called before init.
            bp.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor uses this result to finish a purchase flow and then calls back into the
        // handler methods.
        bp.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 支付成功时的回调函数
     */
    @Override
    public void onProductPurchased(@NonNull final String productId, @Nullable final TransactionDetails details) {
        notify(mPurchaseCallfunc, new HashMap<String, String>() {{
            put("result", ApiResult.successed);
            // Escapes quotes so the receipt can be embedded in a quoted string, e.g. {"a":1}
            // becomes {\"a\":1}.
            // The library may pass no details; the result then carries only the product id.
            if (details != null) {
                put("message", details.purchaseInfo.responseData.replace("\"", "\\\""));
                put("signature", details.purchaseInfo.signature);
            }
            // The product id is sent whether or not details were given.
            put("productid", productId);
        }});
    }

    /**
     * Logs the owned products and subscriptions once the purchase history is restored.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        // The restored lists are only logged; nothing is reported to the game.
        for (String sku : bp.listOwnedProducts())
            Log.d(TAG, "Owned Managed Product: " + sku);
        for (String sku : bp.listOwnedSubscriptions())
            Log.d(TAG, "Owned Subscription: " + sku);
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // A user cancel is reported as a cancel, with no toast and no reason.
        if (errorCode == Constants.BILLING_RESPONSE_RESULT_USER_CANCELED) {
            notify(mPurchaseCallfunc, new HashMap<String, String>() {{
                put("result", ApiResult.cancel);
            }});
        } else {
            // For example, code 102 gives "(102)ERROR_INVALID_SIGNATURE", while code 9, which is
            // not in the map, stays "UNKNOWN_ERROR".
            String reason = "UNKNOWN_ERROR";
            if (mErrorCodeReason.containsKey(errorCode)) {
                reason = mErrorCodeReason.get(errorCode);
            }
            showToast("buy failure: " + reason);
            // The anonymous map initializer below can only capture a final local, so the reason is
            // copied into one.
            final String finalReason = reason;
            notify(mPurchaseCallfunc, new HashMap<String, String>() {{
                put("result", ApiResult.failure);
                put("reason", finalReason);
            }});
        }
    }

    @Override
    public void onBillingInitialized() {
        // Records readiness for initSdk to check, and reports success if initSdk came first.
        mIsInitialized = true;
        // Before initSdk the init name is empty, so nothing is sent here; initSdk later sees
        // mIsInitialized and reports success itself.
        if (!mInitProductCallfunc.isEmpty()) {
            notify(mInitProductCallfunc, new HashMap<String, String>() {{
                put(ApiResult.kResult, ApiResult.successed);
            }});
        }
    }

}
