/*
 * Shows a QR code that another phone can scan to join the current watch device, next to the kid's
 * avatar, nickname and the time the code was made. initView reads the optional "Identity" and
 * "Phone" arguments. urlStitching turns them, the device id, the login access token and a one-hour
 * expiry into JSON, and createQRImage draws that JSON into the bound ImageView. updateView fills
 * in the kid details from DevicePresenter and shows the help dialog on the first visit, while the
 * title's right button saves the drawn bitmap as a PNG and shares it.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.QRCodeBean;
import com.ralsadex.wearable.familywatch.view.ViewPagerWidget;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 展示二维码
 */
public class QRCodeFragment extends CallBusFragment {
    /**
     * ButterKnife.bind in initView fills these views and unbind in onDestroyView clears them, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.show_qr_code_iv)
    ImageView show_qr_code;
    @BindView(R.id.kids_name_tv)
    TextView kidsNameTv;
    @BindView(R.id.kids_image_iv)
    ImageView kidsImageIv;
    @BindView(R.id.qr_code_time_tv)
    TextView time_tv;

    private Unbinder unbinder;
    /**
     * Holds the most recent help dialog; showHelpDialog replaces it on each call and
     * dismissTipsDialog closes it.
     */
    private Dialog mTipsDialog;
    /**
     * Both default to empty, and urlStitching puts them in the payload only when both are
     * non-empty.
     */
    private String identity = "";
    private String phone = "";
    /**
     * Sets the size of the encoded matrix, the pixel buffer and the Bitmap alike, so all three
     * stay consistent if these values change.
     */
    private int QR_WIDTH = 500;
    private int QR_HEIGHT = 500;

    @Override
    protected String[] registerCallbus() {
        // Returns no bus keys; updateEvent below has an empty body.
        return new String[0];
    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... args) {
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.qr_code);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because createQRImage and the time text below write to bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle =getArguments();
        if(null!=bundle){
            identity = bundle.getString("Identity","");
            phone = bundle.getString("Phone","");
        }
        setMainLayoutBackgroundImg(R.drawable.qrcode_bg);
        setTitleRightBtnImg(R.drawable.nav_share_nor);
        // The code is built once per view creation, so its expiry and the shown time stay fixed
        // until the view is rebuilt.
        String url = urlStitching();
        createQRImage(url);
        DateFormat df = SimpleDateFormat.getDateTimeInstance();
        time_tv.setText(df.format(new Date()));
    }

    @Override
    protected void updateView() {
        String defalik_img_url = "";
        String name = "";
        // When the current device has no entry or no kid record, nothing is filled in and the
        // first-visit help dialog is skipped too.
        if (DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()) == null) {
            return;
        }
        if (DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid == null) {
            return;
        }
        defalik_img_url = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.profile_absolute_path;
        name = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.nickname;

        // Avatar and nickname are applied only when non-empty, so otherwise the views keep their
        // earlier contents.
        if (!TextUtils.isEmpty(defalik_img_url)) {
            ImageUtil.getInstance().displayCircle(kidsImageIv, defalik_img_url);
        }
        if (!TextUtils.isEmpty(name)) {
            kidsNameTv.setText(name);
        }
        // The flag defaults to true, so the dialog appears on the first qualifying visit, and the
        // false written afterwards stops it from coming back; the help button can still open it.
        if (SharedPreferenceUtils.getBoolean(getContext(), "is_first_show_qr_help", true)) {
            showHelpDialog();
            SharedPreferenceUtils.putBoolean(getContext(), "is_first_show_qr_help", false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_qrcode;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dismissTipsDialog();
    }

    /**
     * Builds the payload as JSON through Gson, not as a URL: an embedded part with the device id,
     * optional phone and identity, access token and expiry, plus a links part holding the join
     * path.
     */
    private String urlStitching() {
        QRCodeBean qrCodeBean = new QRCodeBean();
        QRCodeBean.Embedded embed = new QRCodeBean.Embedded();
        embed.setImei(DevicePresenter.getInstance().getMT30DeviceId());
        // Phone and identity are sent as a pair: if either is empty, both are set to empty
        // strings.
        if (!TextUtil.isEmpty(identity) && !TextUtil.isEmpty(phone)) {
            embed.setPhone(phone);
            embed.setIdentity(identity);
        } else {
            embed.setPhone("");
            embed.setIdentity("");
        }
        embed.setToken(AccountModel.getInstance().getLocalLoginResponse().access_token);
        // The expiry is in Unix seconds, one hour ahead, and the cast happens before the addition:
        // 5,000,999 ms gives 5000 s, plus 3600 is 8600.
        embed.setExpired_at((int) (System.currentTimeMillis() / 1000) + 3600);

        // For a device id of 42 the path is "/v1.0/device/42/join".
        String joinurl = "/v1.0/device/" + DevicePresenter.getInstance().getMT30DeviceId() + "/join";
        QRCodeBean.Join defult = new QRCodeBean.Join();
        defult.setHref(joinurl);

        QRCodeBean.Links links = new QRCodeBean.Links();
        links.setJoin(defult);

        qrCodeBean.setEmbeded(embed);
        qrCodeBean.setLinks(links);

        Gson gson = new Gson();
        return gson.toJson(qrCodeBean);
    }

    /**
     * 根据字符串生成二维码图片并显示在界面上
     */
    public void createQRImage(String url) {
        try {
            // 判断URL合法性
            if (TextUtil.isEmpty(url)) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII text in the payload, such as a typed identity, encode
            // as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
            // The buffer is row-major: pixel (x, y) sits at y * QR_WIDTH + x, so (3, 2) lands at
            // index 1003.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Set matrix cells become opaque black and clear cells opaque white; the 0xff
                    // alpha keeps the image from being transparent.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH tells setPixels that each row in the buffer is exactly one
            // bitmap row wide.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            show_qr_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickRightButton(View view) {
        // Reads back the bitmap that createQRImage set; the cast needs the ImageView to hold a
        // BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) show_qr_code.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        // Saves into a "familywatch2" folder at the external storage root. If the folder cannot be
        // made, createNewFile below throws and the method returns without sharing.
        File file = new File(Environment.getExternalStorageDirectory(), "/familywatch2");
        file.mkdirs();
        long snap_time = System.currentTimeMillis() / 1000L;
        // The file is named by Unix seconds, for example "8600_QRcode.png". Two taps in the same
        // second reuse the name, so an existing file is deleted first.
        String file_path_str = snap_time + "_QRcode.png";
        File file_path = new File(file, file_path_str);
        if (file_path.exists()) {
            file_path.delete();
        }
        FileOutputStream fos = null;
        try {
            file_path.createNewFile();
            fos = new FileOutputStream(file_path);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        // The URI uses the authority from R.string.provider_fileprovider, and the read-permission
        // flag lets the receiving app open the file through it.
        Uri q = FileProvider.getUriForFile(getContext(), getResources().getString(R.string.provider_fileprovider), file_path);
        shareIntent.putExtra(Intent.EXTRA_STREAM, q);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)));
    }

    /**
     * The help button reopens the tutorial at any time, regardless of the first-visit flag.
     */
    @OnClick({R.id.qr_code_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qr_code_help:
                showHelpDialog();
                break;
        }
    }

    private void showHelpDialog() {
        // A new dialog is made on each call; outside touches are ignored, so it closes through the
        // get_connected_line image or back.
        mTipsDialog = new Dialog(getContext(), R.style.UpgradeMyDialog);
        mTipsDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before setContentView, which is why it comes before the
        // layout is set.
        mTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.dialog_qr_code_help, null);
        ImageView riknown_iv = (ImageView) view.findViewById(R.id.get_connected_line);
        ViewPagerWidget viewPagerWidget = (ViewPagerWidget) view.findViewById(R.id.qr_code_viewpager);
        viewPagerWidget.setPages(15, R.layout.qr_code_help_1, R.layout.qr_code_help_2);
        mTipsDialog.setContentView(view);
        riknown_iv.setOnClickListener(view1 -> {
            dismissTipsDialog();
        });
        mTipsDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so onDestroyView can call it
     * unconditionally.
     */
    private void dismissTipsDialog() {
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
    }
}
