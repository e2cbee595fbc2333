/*
 * Shows an about screen with the app version and hides a log-export gesture behind the logo. Each
 * logo tap starts a HideClick thread that raises a shared counter at once and lowers it three
 * seconds later. When the counter has reached five, the activity collects the .log files under the
 * external-storage log folder and opens an email chooser with them attached. The version text and
 * mail subject both come from getVersion, and ButterKnife.bind is the first step of initView
 * because the bound fields are null until it runs.
 */
package com.ralsadex.wearable.allinone.me.setting.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.FileUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于
 *
 */

public class AboutActivity extends CallBusActivity {

    @BindView(R.id.iv_app_log)
     ImageView appLogo;
    @BindView(R.id.tv_about)
     TextView  appNameTv;
    @BindView(R.id.tv_about_version)
     TextView              version;         //版本号

    @Override
    protected String[] registerCallbus() {
        // No tags are registered, which matches the empty updateEvent.
        return new String[0];
    }

    @Override
    protected void updateEvent(String tag, BaseResponse response, Object... args) {

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.about);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        version.setText(getVersion());
        // The check runs right after start(), and the constructor has already counted this tap.
        // For example, taps at 0.0, 0.5, 1.0, 1.5 and 2.0 s bring the count to 5 before the first
        // thread lowers it at about 3.0 s, so the fifth tap sends; a sixth tap at 2.5 s makes 6
        // and sends again.
        appLogo.setOnClickListener((v) -> {
            HideClick clickHide = new HideClick();
            clickHide.start();
            // five quick taps on the logo send the logs
            if (HideClick.sIsAlive >= 5) {
                sendLogsEmail();
            }
        });

    }

    private void sendLogsEmail() {
        // ACTION_SEND_MULTIPLE fits EXTRA_STREAM below, which carries a list of URIs, one per log
        // file.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        String[] tos = {"bugreport@feedback.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        String androidModel = getPhoneModel();
        String androidName = getPhoneBrand();
        String androidProduce = getPhoneManufacturer();
        // With versionName "1.2.0" the subject reads Android_ followed by the app name, then "
        // V1.2.0_logs".
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "Android_" + getString(R.string.app_name) + " " + getVersion() + "_logs");
        // Body: manufacturer on the first line, brand:model on the second, blank lines, then the
        // feedback prompt.
        intent.putExtra(Intent.EXTRA_TEXT, androidProduce + "\r\n" + androidName + ":" + androidModel + "\r\n\r\n\r\n"
                + getString(R.string.bug_feedback_desc) + "\r\n");
        ArrayList<Uri> logfiles = new ArrayList<>();
        List<String> path = getLoggerFile();
        // getLoggerFile gives null when the log folder is missing or cannot be listed; an existing
        // folder with no .log files gives an empty list, which passes this check and opens the
        // chooser with no attachments.
        if (path == null) {
            CommonUtil.showMessage(this, getString(R.string.bug_feedback_no_logs));
            return;
        }

        int size = path.size();
        for (int i = 0; i < size; i++) {
            // Files are shared as content URIs through the FileProvider whose authority is the
            // provider_fileprovider string; getUriForFile throws IllegalArgumentException for a
            // path outside what that provider exposes.
            Uri data = FileProvider.getUriForFile(this, getString(R.string.provider_fileprovider), new File(path.get(i)));
            logfiles.add(data);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, logfiles);
        // Lets the receiving mail app read the attached content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/octet-stream"); // binary file type
        Intent chooser = Intent.createChooser(intent, getString(R.string.bug_feedback_choose_email));
        startActivity(chooser);

    }

    private String getPhoneModel() {
        return Build.MODEL;
    }

    private String getPhoneBrand() {
        return Build.BRAND;
    }

    private String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    private List<String> getLoggerFile() {
        String sMnt = FileUtil.getExternalStoragePath();
        // "log" is appended without a separator, so it names a subfolder only if
        // getExternalStoragePath ends with one.
        String path = sMnt + "log";
        File file = new File(path);
        List<String> list = null;
        if (file.exists()) {
            list = getLogFileList(file, new ArrayList<String>());
            if (list == null) {
                CommonUtil.showMessage(this, getString(R.string.bug_feedback_no_logs));
                return null;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    LogHelper.d(LogHelper.__FILE__(), LogHelper.__FUNC__(), list.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Walks dir depth-first, adding the absolute path of every file whose extension is log, in any
     * case, to the list passed in and returning that same list. Only an unlistable top-level dir
     * gives null; an unlistable subfolder is skipped, since the recursive result is ignored and
     * additions go straight into the shared list.
     */
    public List<String> getLogFileList(File dir, ArrayList<String> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                getLogFileList(files[i], list);
            } else {
                String name = files[i].getName();
                // lastIndexOf gives -1 when there is no dot, so the whole name is compared:
                // "trace.LOG" yields "LOG" and matches, "a.log.gz" yields "gz" and does not, and a
                // file named just "log" matches.
                String fileExtension = name.substring(name.lastIndexOf(".") + 1);
                if (fileExtension.equalsIgnoreCase("log")) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * 获取APP版本号
     *
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // A versionName of "1.2.0" gives "V1.2.0"; a missing package makes getPackageInfo
            // throw, which lands in the catch.
            String version = "V" + info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the about_fail text so the label and mail subject still get a string.
            return getString(R.string.about_fail);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }


    /**
     * Each thread stands for one recent tap. It raises the shared counter when it is made and
     * lowers it three seconds after it starts.
     */
    static class HideClick extends Thread {

        /**
         * Shared by all taps; volatile so the unsynchronized read on the UI thread sees the latest
         * value, while every change happens under the class lock.
         */
        public static volatile int sIsAlive;

        // Counted when the tap makes the thread, so the check right after start() sees this tap.
        HideClick() {
            synchronized (HideClick.class) {
                sIsAlive++;
            }
        }

        @Override
        public void run() {
            try {
                // Three seconds is the window: a tap stops counting toward five once its thread
                // wakes.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short, and the tap is still uncounted below.
                e.printStackTrace();
            }
            synchronized (HideClick.class) {
                // Keeps the counter from going below zero.
                if (sIsAlive>0) {
                    sIsAlive--;
                }
            }
            super.run();
        }
    }
}
