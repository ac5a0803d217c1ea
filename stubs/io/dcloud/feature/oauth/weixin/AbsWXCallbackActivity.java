// Stand-in for WeChat sign-in's callback activity, a sign-in service that is not rebuilt: a plain Activity.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
