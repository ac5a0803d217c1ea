/*
 * Declares a payment callback activity at this package path, inheriting everything from the
 * library.
 */
package com.obrelio.monkey.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
