/*
 * Shows the check screen, asks for phone-state and camera permissions, and checks for an app
 * update on a worker thread. The thread posts the app type to the server's version endpoint. If
 * the reply code is 1000 and the update is marked forced and newer than the installed versionCode,
 * it shows a progress dialog that cannot be cancelled and starts the APK download, closing the
 * dialog when the download is done. In every other case, including any exception, it opens
 * PandoraEntryActivity and finishes itself.
 */
package com.obrelio.monkey;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.obrelio.monkey.config.ApiResult;
import com.obrelio.monkey.config.Url;
import com.obrelio.monkey.entity.AppVersionEntity;
import com.obrelio.monkey.utils.ProjectUtil;

import io.dcloud.PandoraEntryActivity;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        // The permission request runs alongside the version check and neither result affects the
        // other; both callbacks only show a toast.
        TedPermission.with(this)
                .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Toast.makeText(CheckActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(CheckActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .check();


        // OkHttp's blocking execute() is used below, so the check runs on its own thread rather
        // than the main thread.
        new Thread() {
            @Override
            public void run() {
                // 在子线程里检查版本
                doCheck();
            }
        }.start();

    }

    /**
     * On success the fastjson parse turns the reply into an ApiResult, and its data field is
     * parsed a second time into an AppVersionEntity. Every path except a forced update ends in
     * gotoApp, called from this worker thread.
     */
    private void doCheck() {
        try {
            //获取版本时需要传入应用类型
            FormBody body = new FormBody.Builder()
                    .add("apptype", ProjectUtil.getAppType())
                    .build();

            Request request = new Request.Builder()
                    .url(ProjectUtil.getAppServerUrl() + Url.APP_UPDATE)
                    .post(body)
                    .build();

            // A new client is built for each check, and execute() blocks until the reply arrives.
            // Any network error goes to the catch below.
            Response response = new OkHttpClient().newCall(request).execute();
            //获取响应体信息
            String str = response.body().string();
            // 解析服务器返回数据
            ApiResult apiResult = JSON.parseObject(str, ApiResult.class);
            // Only code 1000 counts as success; any other code skips the update and opens the app.
            if (apiResult.getCode() == 1000) {
                // 解析data的版本数据
                final AppVersionEntity appVersion = JSONObject.parseObject(apiResult.getData().toString(), AppVersionEntity.class);
                // 获取当前版本号
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // Both conditions must hold. With version_int 12, installed versionCode 10 and
                // isforceupdate 1, the download starts. With isforceupdate 0, the app opens even
                // though the installed version is older.
                if (appVersion.getIsforceupdate() == 1 && packageInfo.versionCode < appVersion.getVersion_int()) {

                    // 调用ui 线程，这样才可以修改ui 线程中的内容。
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built inside runOnUiThread because views may only be
                            // touched on the UI thread.
                            final SweetAlertDialog dialog = new SweetAlertDialog(CheckActivity.this,
                                    SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setTitleText("更新版本");
                            dialog.setContentText(appVersion.getVersion_str() + " (" + appVersion.getVersion_int() + ")");
                            // The dialog cannot be cancelled, and this path never calls gotoApp,
                            // so the screen stays until done() dismisses the dialog.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Download setup moves off the UI thread again; the final dialog
                            // reference is captured so the listener can close it.
                            new Thread() {
                                @Override
                                public void run() {
                                    DownloadManager manager = DownloadManager.getInstance(CheckActivity.this);

                                    UpdateConfiguration configuration = new UpdateConfiguration();
                                    // Only completion is handled here; the other download events
                                    // use the adapter's inherited methods.
                                    OnDownloadListenerAdapter listener = new OnDownloadListenerAdapter() {
                                        @Override
                                        public void done(File apk) {
                                            super.done(apk);

                                            // Dismissal is posted to the UI thread because the
                                            // dialog is a view.
                                            CheckActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    configuration.setOnDownloadListener(listener);

                                    // The APK is saved as appupdate.apk, fetched from the entity's
                                    // updateurl, with the launcher icon set as the small icon.
                                    manager.setApkName("appupdate.apk")
                                            .setApkUrl(appVersion.getUpdateurl())
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setConfiguration(configuration)
                                            .download();
                                }
                            }.start();
                        }
                    });
                } else
                    gotoApp();
            } else
                gotoApp();

        } catch (Exception ex) {
            // Any failure, whether network, parsing, null data or package lookup, falls back to
            // opening the app so startup continues.
            gotoApp();
        }
    }

    /**
     * Finishing after the start keeps this check screen out of the back stack.
     */
    private void gotoApp() {
        startActivity(new Intent(this, PandoraEntryActivity.class));
        // 立即停止本Activity
        finish();
    }
}
