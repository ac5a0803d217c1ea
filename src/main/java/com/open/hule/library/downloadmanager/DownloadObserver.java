/*
 * Watches one download in the system DownloadManager and turns its status into Handler messages.
 * Each content change runs a query on that download's row. Paused and pending become empty
 * messages, running carries the percentage in arg1, and success or failure is sent at most once
 * through the isEnd flag. The same Handler is passed to the superclass and receives the status
 * messages.
 */
package com.open.hule.library.downloadmanager;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 下载观察者
 */

public  class DownloadObserver extends ContentObserver {

    private final Handler handler;
    private final DownloadManager downloadManager;
    private final DownloadManager.Query query;
    private final String  TAG=getClass().getCanonicalName();
    /**
     * The query is built once and filtered to downloadId, so every check reads only that
     * download's row.
     */
    public DownloadObserver(Handler handler, DownloadManager downloadManager, long downloadId) {
        super(handler);

        this.handler = handler;
        this.downloadManager = downloadManager;
        query=new DownloadManager.Query().setFilterById(downloadId);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        queryDownloadStatus();
    }

    /**
     * The first terminal status, success or failure, sets isEnd. After that both terminal cases
     * stay silent, so repeated change notifications produce a single final message.
     */
    private boolean isEnd=false;
    //查询下载进度状态
    private void queryDownloadStatus() {
        try(Cursor cursor = downloadManager.query(query)){
            // A null cursor or an empty one, for example when the download is gone, sends nothing.
            if(cursor!=null&&cursor.moveToNext()) {
                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final long totalSize=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                final long downloadByte=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int process=0;
                // The percentage multiplies by 100 before integer division, so 3,500 of 10,000
                // bytes gives 35. A total of zero leaves progress at 0 instead of dividing by
                // zero.
                if(totalSize!=0){
                    process= (int) (100*downloadByte/totalSize);
                }
                Log.d(TAG,String.valueOf(process));
                // Message what values are the DownloadManager status constants themselves, so the
                // handler can switch on the same constants. Any other status sends nothing.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        handler.sendEmptyMessage(DownloadManager.STATUS_PAUSED);
                        Log.d(TAG,"STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        handler.sendEmptyMessage(DownloadManager.STATUS_PENDING);
                        Log.d(TAG,"STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        // Running is the only status that carries data, so it needs a full
                        // Message; Message.obtain takes one from the shared pool.
                        Message message=Message.obtain();
                        message.what=DownloadManager.STATUS_RUNNING;
                        message.arg1=process;
                        handler.sendMessage(message);
                        Log.d(TAG,"STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if(!isEnd){
                            handler.sendEmptyMessage(DownloadManager.STATUS_SUCCESSFUL);//下载完成
                            Log.d(TAG,"STATUS_SUCCESSFUL");
                        }
                        isEnd=true;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        if(!isEnd){
                            handler.sendEmptyMessage(DownloadManager.STATUS_FAILED);//下载失败
                            Log.d(TAG,"STATUS_FAILED");
                        }
                        isEnd=true;
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception during the query is printed and swallowed, and no message reaches the
            // handler for that change.
            e.printStackTrace();
        }
    }
}
