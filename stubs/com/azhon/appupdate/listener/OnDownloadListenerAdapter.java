// Replacement for the appupdate library's download listener: only the member that the app calls.
package com.azhon.appupdate.listener;

import java.io.File;

public class OnDownloadListenerAdapter {
    public void done(File apk) {
    }
}
