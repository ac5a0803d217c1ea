// Replacement for the appupdate library's manager, only the members that the app calls: download() fetches apkUrl
// into the external cache dir under apkName, then calls the listener; no notification or installer.
package com.azhon.appupdate.manager;

import android.content.Context;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private final Context context;
    private String apkName;
    private String apkUrl;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * The icon is ignored in this stub, which shows no notification; the library uses it as its
     * download notification's small icon.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void download() {
        File apk = new File(context.getExternalCacheDir(), apkName);
        Request request = new Request.Builder().url(apkUrl).build();
        UpdateConfiguration configuration = this.configuration;
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return;
                }
                Files.write(apk.toPath(), response.body().bytes());
            } catch (IOException e) {
                return;
            }
            if (configuration.getOnDownloadListener() != null) {
                configuration.getOnDownloadListener().done(apk);
            }
        }).start();
    }
}
