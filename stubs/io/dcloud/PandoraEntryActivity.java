// Stand-in for the web-app runtime's entry activity, a host that is not rebuilt: a plain Activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
