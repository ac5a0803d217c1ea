/*
 * Declares a login callback activity at this package path, inheriting everything from the library.
 */
package com.obrelio.monkey.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
