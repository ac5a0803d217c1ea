// Stand-in for WeChat pay's callback activity, a billing service that is not rebuilt: a plain Activity.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

public class AbsWXPayCallbackActivity extends Activity {
}
