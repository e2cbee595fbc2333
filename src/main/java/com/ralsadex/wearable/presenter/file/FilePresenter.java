/*
 * Routes file work for the app. Downloads and profile-image display go through FileModel events,
 * image uploads go through FileModel.upload, and results are announced on CallBus. A single
 * instance is created by init, which also initialises FileModel, and getInstance throws until init
 * has run, so init must come first. Every action checks its input first. It then returns quietly
 * unless PresenterManager reports that network and login are ready.
 */
package com.ralsadex.wearable.presenter.file;

import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.util.FileUtil;
import com.ralsadex.wearable.util.ImageFactory;
import com.ralsadex.wearable.util.ImageUtil;

import java.io.File;
import java.io.IOException;

public class FilePresenter extends BasePresenter {
    public static FilePresenter instance;
    private Application application;
    /**
     * init is not synchronized. The first call creates the instance, and later calls return it and
     * ignore their argument.
     */
    public static FilePresenter init(Application application) {
        if (instance == null) {
            instance = new FilePresenter(application);
        }

        return instance;
    }

    /**
     * Dispatches numeric events. Five codes start a download with a URL and an optional extra
     * value, and 14741507 displays a profile image from a view, a URL and a resource id. Any other
     * code, or a missing argument, only logs an error.
     */
    @Override
    public synchronized void EventInterface(int msg, Object... obj) {
        super.EventInterface(msg, obj);
        switch (msg) {
            case 14741505:
            case 14741506:
            case 14741508:
            case 14741509:
            case 14741510:
                if (obj == null || obj.length < 1) {
                    LogHelper.e("key", msg + "", "invalid parameter");
                    return;
                }
                // Only one or two arguments are handled. With three or more, neither branch runs
                // and the call ends with no download and no log.
                if (obj.length == 1) {
                    download(msg, obj[0]);
                } else if (obj.length == 2) {
                    download(msg, obj[0], obj[1]);
                }
                return;
            case 14741507:
                // obj[2] is checked only for presence, not for null, before it is unboxed into the
                // int resid.
                if (obj == null || obj.length < 3 || obj[0] == null ||
                        TextUtils.isEmpty((String) obj[1])) {
                    LogHelper.e("key", msg + "", "invalid parameter");
                    return;
                }
                displayProfile((ImageView) obj[0], (String) obj[1],(Integer) obj[2]);
                return;
        }
        LogHelper.e("key", msg + "", "invalid parameter");
    }

    public static synchronized FilePresenter getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    /**
     * With a null app the object is still built, but application stays null and FileModel.init is
     * not called.
     */
    private FilePresenter(Application app) {
        if (app == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        application = app;
        FileModel.init(application);
    }

    /**
     * Fetches the profile image through FileModel event 14741506 and draws it as a circle with
     * displayCircle, passing resid along. The same drawing runs whether the file comes from the
     * network or from the cache.
     */
    public synchronized void displayProfile(final ImageView view, String url,final int resid) {
        if (view == null || TextUtils.isEmpty(url)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("profile", "" + url);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        FileModel.getInstance().EventInterface(14741506, url, new HttpCallback<File>(true) {

            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                ImageUtil.getInstance().displayCircle(view, result.getAbsoluteFile(),resid);
            }

            @Override
            public void onCacheSuccess(File result) {
                super.onCacheSuccess(result);
                ImageUtil.getInstance().displayCircle(view, result.getAbsoluteFile(),resid);
            }
        });
    }

    /**
     * Follows the same flow as the three-argument form, but calls the displayCircle overload that
     * takes no resource id.
     */
    public synchronized void displayProfile(final ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("profile", "" + url);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        FileModel.getInstance().EventInterface(14741506, url, new HttpCallback<File>(true) {

            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                ImageUtil.getInstance().displayCircle(view, result.getAbsoluteFile());
            }

            @Override
            public void onCacheSuccess(File result) {
                super.onCacheSuccess(result);
                ImageUtil.getInstance().displayCircle(view, result.getAbsoluteFile());
            }
        });
    }

    /**
     * msg is passed on unchanged as the FileModel event, so each of the five download codes
     * selects its own FileModel handling. obj[0] must be a String URL, or the cast fails.
     */
    private synchronized void download(final int msg ,final Object... obj) {
        final String url = (String) obj[0];
        if (TextUtils.isEmpty(url)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("profile", "" + url);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        FileModel.getInstance().EventInterface(msg, url, new HttpCallback<File>() {

            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                // Listeners receive null and then the file. With an extra argument they also get
                // obj[1] and the URL, as (null, file, obj[1], url).
                if (obj.length == 1) {
                    CallBus.getInstance().post("callbus_http_download_file", null, result);
                } else if (obj.length == 2) {
                    // The URL rides as a last argument, from the network and the cache alike.
                    CallBus.getInstance().post("callbus_http_download_file", null, result, obj[1], url);
                }
                // The size is logged only for network results, not for cache hits.
                LogHelper.d("download.file.size", "" + result.length());
            }

            @Override
            public void onCacheSuccess(File result) {
                super.onCacheSuccess(result);
                if (obj.length == 1) {
                    CallBus.getInstance().post("callbus_http_download_file", null, result);
                } else if (obj.length == 2) {
                    CallBus.getInstance().post("callbus_http_download_file", null, result, obj[1], url);
                }
            }

            @Override
            public void downloadProgress(long totalSize, long currentSize, float progress, long networkSpeed) {
                super.downloadProgress(totalSize, currentSize, progress, networkSpeed);
            }

        });
    }

    /**
     * Uploads one image and posts the response on callbus_http_upload_file with -1 as the type. A
     * file over 20000 bytes, say 150000, is first compressed into Files/compress.png under
     * external storage, and that copy is sent. A 15000-byte file is sent as is.
     */
    public synchronized void uploadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        File curFile = new File(url);
        LogHelper.d("curFile", "" + curFile.length());
        if (curFile.length() > 20000) {
            // The name is fixed, so each compression overwrites the previous copy, and the copy
            // stays on disk after the upload.
            String compressName = FileUtil.getExternalStoragePath() + "Files/compress.png";
            try {
                new ImageFactory().compressAndGenImage( url, compressName, 20);
            } catch (IOException e) {
                // A compression failure ends the call with no CallBus post, so listeners hear
                // nothing.
                e.printStackTrace();
                LogHelper.e("图片压缩失败");
                return;
            }

            curFile = new File(compressName);
        }

        FileModel.getInstance().upload("image", 0, curFile, new HttpCallback<FileUploadResponse>(true) {
            @Override
            public void onSuccess(FileUploadResponse basicResponse) {
                super.onSuccess(basicResponse);
                CallBus.getInstance().post("callbus_http_upload_file", basicResponse, -1);

            }

            @Override
            public void upProgress(long totalSize, long currentSize, float progress, long networkSpeed) {
                super.upProgress(totalSize, currentSize, progress, networkSpeed);
            }
        });
    }
    /**
     * In this feedback variant the threshold is 200000 bytes. A 150000-byte file is uploaded
     * unchanged, while a 300000-byte one is compressed first. Success and failure are both posted
     * with the caller's imgType, so listeners can tell which image a result belongs to.
     */
    public synchronized void uploadFeedbackImage(String url,final int imgType) {
        if (TextUtils.isEmpty(url)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        File curFile = new File(url);
        LogHelper.d("curFile", "" + curFile.length());
        if (curFile.length() > 200000) {
            // The timestamp in the name keeps each compressed copy separate from earlier ones.
            String compressName = FileUtil.getExternalStoragePath() + "Files/compress" + System.currentTimeMillis() + ".png";
            try {
                new ImageFactory().compressAndGenImage( url, compressName, 200);
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.e("图片压缩失败");
                // A compression failure is reported on the same error event as a failed upload,
                // with a null response.
                CallBus.getInstance().post("upload_feedback_img_error", null, imgType);
                return;
            }

            curFile = new File(compressName);
        }
        // The compressed copy is deleted after success or error; the caller's own file is kept.
        final File finalFile = curFile.equals(new File(url)) ? null : curFile;
        FileModel.getInstance().upload("image", 0, curFile, new HttpCallback<FileUploadResponse>(false) {
            @Override
            public void onSuccess(FileUploadResponse basicResponse) {
                super.onSuccess(basicResponse);
                if (finalFile != null) finalFile.delete();
                CallBus.getInstance().post("callbus_http_upload_file", basicResponse,imgType);
            }

            @Override
            public void onError(BaseResponse basicResponse) {
                super.onError(basicResponse);
                if (finalFile != null) finalFile.delete();
                CallBus.getInstance().post("upload_feedback_img_error", basicResponse,imgType);
            }

            @Override
            public void upProgress(long totalSize, long currentSize, float progress, long networkSpeed) {
                super.upProgress(totalSize, currentSize, progress, networkSpeed);
            }
        });
    }

}
