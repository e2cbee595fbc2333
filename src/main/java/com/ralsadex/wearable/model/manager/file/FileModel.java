/*
 * Downloads files from the service's file store and uploads files to it, through one shared object
 * that init creates and getInstance hands out. Downloads enter through EventInterface, which maps
 * an event ID to a helper that only fixes a file extension. All the helpers end in download, which
 * picks the local folder from that extension and saves the reply under the profile name plus the
 * extension. Upload is called directly and posts a file with its type and duration. The instance
 * methods are synchronized, so only one of them runs on the object at a time.
 */
package com.ralsadex.wearable.model.manager.file;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.FileAdapter;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.util.FileUtil;

import java.io.File;
import java.util.Locale;

public class FileModel extends BaseModel {

    public static FileModel instance = null;

    private Application application;

    public static FileModel init(Application application) {
        if (instance == null) {
            instance = new FileModel(application);
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int EventID, Object argv0, HttpCallback httpCallback) {
        super.EventInterface(EventID, argv0, httpCallback);
        // argv0 is cast to String for every handled ID, so an argument of any other type throws
        // ClassCastException before a request starts.
        switch(EventID) {
            case 14741505:
                downloadAmr((String) argv0, httpCallback);
            break;
            case 14741506:
                downloadImg((String) argv0, httpCallback);
            break;
            case 14741510:
                downloadTxt((String) argv0, httpCallback);
            break;
            case 14741509:
                downloadJson((String) argv0, httpCallback);
            break;
            case 14741508:
                downloadXml((String) argv0, httpCallback);
            break;
            default:
                LogHelper.e("invalid parameter");
            break;
        }
    }

    public static synchronized FileModel getInstance() {
        if(instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        } else {
            return instance;
        }
    }

    private FileModel(Application application) {
        if(application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * Each of these helpers differs only in the extension it hands to download.
     */
    private synchronized void downloadImg(String strProfile, HttpCallback httpCallback) {
        String strExt = ".png";
        download(strProfile, strExt, httpCallback);
    }

    private synchronized void downloadTxt(String strProfile, HttpCallback httpCallback) {
        String strExt = ".txt";
        download(strProfile, strExt, httpCallback);
    }

    private synchronized void downloadJson(String strProfile, HttpCallback httpCallback) {
        String strExt = ".json";
        download(strProfile, strExt, httpCallback);
    }

    private synchronized void downloadXml(String strProfile, HttpCallback httpCallback) {
        String strExt = ".xml";
        download(strProfile, strExt, httpCallback);
    }

    private synchronized void downloadAmr(String strProfile, HttpCallback httpCallback) {
        String strExt = ".amr";
        download(strProfile, strExt, httpCallback);
    }

    private synchronized void download(String strProfile, String strExt, HttpCallback httpCallback) {
        // An empty profile or a missing callback is logged, and nothing is fetched.
        if (TextUtils.isEmpty(strProfile) || (httpCallback == null)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("profile", strProfile);
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/fs/%s", strProfile);
        // Only .amr and .png get a subfolder: .amr saves under Files/voice and .png under
        // Files/image, while .txt, .json and .xml stay directly in Files.
        String strPath = "Files";
        if(strExt.equals(".amr")) {
            strPath += "/" + "voice";
        } else if(strExt.equals(".png")) {
            strPath += "/" + "image";
        }
        // The folder is appended straight to what FileUtil.getExternalStoragePath() returns. For
        // profile abc with .png, the GET goes to /fs/abc and the file is named abc.png. With
        // IF_NONE_CACHE_REQUEST, OkGo answers from its cache when an entry exists and sends the
        // request only otherwise.
        HttpClient.http_get(strMetaInfo, new FileAdapter(application, httpCallback, FileUtil.getExternalStoragePath() + strPath, strProfile + strExt) {
        }, CacheMode.IF_NONE_CACHE_REQUEST);
    }

    public synchronized void upload(String strType, int duration, File file, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(strType) || httpCallback == null || file == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("type", strType, "duration", "" + duration, "file.length", "" + file.length());
        // duration is turned into text before formatting, so 0 yields duration=0; file.length() is
        // read only for the log line above.
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/fs?type=%s&duration=%s", strType, "" + duration);
        HttpClient.post_file(strMetaInfo, file, new JSONAdapter<FileUploadResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

}
