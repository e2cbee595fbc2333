/*
 * Reads a device code from the live camera scanner or from an album image and starts adding that
 * device. Both sources end in decodeResult, gated by isRequest. That gate lets a continuously
 * scanning camera fire at most one request until onResume or the album button reopens it. A
 * 19-character code, or a 20-character one whose last character is stored as a flag, is checked
 * against known devices and sent as a bind check. Longer text is parsed as JSON carrying device
 * id, phone, identity, owner token and expiry. Bus replies in updateEvent then route to joining,
 * verification or an error message.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageItem;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.BindCheckResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.activity.PermissionActivity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ScanQRCodeFragment extends CallBusFragment
{
    @BindView(R.id.barcode_scanner)
    CompoundBarcodeView barcodeView;

    /**
     * Scanned id set by decodeResult. updateEvent later takes its first 15 characters, so it must
     * be at least 15 long when a bind-check reply arrives.
     */
    String imei;
    /**
     * Gate for decodeResult. True lets the next decoded text through; it is set false once a text
     * of 19 or more characters is handled. Shorter text leaves it open, so scanning continues.
     */
    private boolean isRequest = true;


    @BindView(R.id.scan_status)
    TextView mScanStatus;

    /**
     * 描述：获取注册事件
     */
    @Override
    protected String[] registerCallbus()
    {
        // Listens for the reply to the bind check sent from decodeResult and for the add-group
        // reply.
        return new String[]{"callbus_device_bind_check", "callbus_device_add_group"};
    }


    @Override
    protected void initTitle()
    {
        setTitleText(R.string.scan_qr_code_by_add_device);
        setTitleRightText(R.string.title_album);
        setTitleBarBackground(R.color.black);
    }


    @Override
    protected void updateView()
    {

    }


    @Override
    protected void initView(View mainView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ButterKnife.bind(this, mainView);
        init();
    }


    @Override
    protected void updateEvent(String tag, BaseResponse response, Object... args)
    {
        // Bind-check reply: bind says whether the device is already bound.
        if (tag.equals("callbus_device_bind_check"))
        {
            // Only error ids 0, EXIST, INVALID_ERROR and NOT_FOUND are handled; any other error id
            // is dropped without a message.
            if (response.error_id == 0)
            {
                if (((BindCheckResponse) response).bind)
                {
                    // resultLength is 19 or 20 here, because only the 19-character branch sends a
                    // bind check. A plain 19-character code for a bound device is reported as
                    // existing. A 20-character code goes on to join the existing device.
                    if (resultLength==19)
                    {
                        CommonUtil.showMessage(getActivity(), getString(R.string.watch_existed));
                    }else
                    {
                        ((AddDeviceActivity) getActivity()).switchTagframent(new JoinDeviceFragment(), "join_device_fragment");
                    }
                }
                else
                {
                    // For an unbound device, the first 15 of the 19 scanned characters are saved
                    // under key_imei before moving to verification.
                    SharedPreferenceUtils.putString(getActivity(), "key_imei", imei.substring(0,15));
                    DeviceBean.isJump = true;
                    DeviceBean.isprompt = false;
                    ((AddDeviceActivity) getActivity()).switchframent(new VerificationCodeFragment());
                }
            } else if (response.error_id == BaseResponse.EXIST)
            {
                //已存在观察者
                CommonUtil.showMessage(getActivity(), getString(R.string.watch_existed));
            } else if (response.error_id == BaseResponse.INVALID_ERROR)
            {
                //设备无效
                CommonUtil.showMessage(getActivity(), getString(R.string.device_invalid));
            } else if (response.error_id == BaseResponse.NOT_FOUND)
            {
                //没有找到对应的设备
                CommonUtil.showMessage(getActivity(), getString(R.string.device_notfound));
            }
        }

        // Add-group reply: success opens the location screen; failure or a null response shows
        // add_fail.
        if (tag.equals("callbus_device_add_group"))
        {
            if (response != null && response.error_id == 0)
            {
                SkipUtil.skip2Location(getActivity());
            } else
            {
                CommonUtil.showMessage(getActivity(), getString(R.string.add_fail));
            }
        }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_scanqrcode;
    }


    @Override
    public void onClickRightButton(View view)
    {
        // Reopens the gate so a code in the picked image is handled even after a camera scan
        // closed it.
        isRequest = true;
        // The picker only starts when the host's checkPermission returns true.
        if (((PermissionActivity) getActivity()).checkPermission())
        {
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 100);
        }
    }


    private void init()
    {
        // Continuous decoding calls callback for every code it finds, which is why decodeResult
        // needs the isRequest gate.
        barcodeView.decodeContinuous(callback);
        // Hides the scanner's own status view; mScanStatus shows the hint instead.
        barcodeView.getStatusView().setVisibility(View.GONE);
        mScanStatus.setText(getString(R.string.scan_hint));
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Coming back to this fragment, for example from a later screen, reopens the gate. The
        // scanner resumes here and pauses in onPause, matching the lifecycle.
        isRequest = true;
        barcodeView.resume();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        barcodeView.pause();

    }

    /**
     * Length of the scanned text, kept for updateEvent: 19 for the plain-id code, 20 for a code
     * with the trailing flag character.
     */
    private int resultLength=0;


    private BarcodeCallback callback = new BarcodeCallback()
    {
        @Override
        public void barcodeResult(BarcodeResult result)
        {
            if (result.getText() == null)
            {
                return;
            }
            // Only QR and Data Matrix texts are used. Other formats reach decodeResult as null,
            // which it drops.
            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE || result
                    .getBarcodeFormat() == BarcodeFormat.DATA_MATRIX)
            {
                barcodeView.setStatusText(result.getText());
                decodeResult(result.getText());
            } else
            {
                decodeResult(null);
            }
        }


        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints)
        {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's item result code with data; a cancelled pick is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null)
        {
            if (requestCode == 100)
            {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Uses only the first picked image; an empty list does nothing.
                if (images.size() > 0)
                {
                    Result result = scanningImage(images.get(0).path);
                    if (result != null)
                        decodeResult(result.getText());
                    else
                        CommonUtil.showMessage(getActivity(), getString(R.string.no_qr_code_detected));
                }
            }
        }
    }


    private Result scanningImage(String path)
    {
        // An empty path yields null, so the caller reports no QR code. The decodeResult(null) call
        // returns at once.
        if (TextUtils.isEmpty(path))
        {
            decodeResult(null);
            return null;
        }
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // Asks ZXing to read byte content as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        multiFormatReader.setHints(hints);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // read only the image size to pick a sample size
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Aims for a bitmap about 200 pixels tall. A 1000-pixel-high photo gives 1000/200 = 5; one
        // under 200 pixels gives 0, which is clamped to 1 (full size).
        int sampleSize = (int) (options.outHeight / 200f);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file cannot be decoded, which leads to the caller's
        // no-QR message.
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies ARGB pixels row by row, with stride equal to width, into the luminance source
        // ZXing reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try
        {
            // A ReaderException, meaning no code was found, falls through to return null. reset
            // runs on both outcomes.
            return multiFormatReader.decodeWithState(binaryBitmap);
        } catch (ReaderException e)
        {
            e.printStackTrace();
        } finally
        {
            multiFormatReader.reset();
        }
        return null;
    }



    /**
     * Single sink for camera and album text; the text length picks the path. Exactly 20 characters
     * splits into a 19-character id plus a one-character flag. An id of exactly 19 goes to the
     * bind check, under 19 is dropped, and anything longer is treated as JSON.
     */
    private void decodeResult(String text)
    {
        if (text == null)
        {
            return;
        }
        if (!isRequest)
        {
            return;
        }
        LogHelper.d("text = " + text);
        // For a 20-character text, the last character is stored under is_ciot plus the first 15 id
        // characters. The local imei shadows the field and holds only those 15.
        if (text.length()==20)
        {
            imei = text.substring(0,19);
            resultLength=20;
            String ciot=text.substring(19);
            String imei=this.imei.substring(0,15);
            LogHelper.d("ciot = "+ciot,"imei"+this.imei);
            SharedPreferenceUtils.putString(getContext(),"is_ciot"+imei,ciot);
        }else
        {
            // Any other length is kept whole, and resultLength records it for updateEvent.
            imei=text;
            resultLength=imei.length();
        }
        
        LogHelper.i("decodeResult:imei===:" + imei);

        // Too-short text returns without closing the gate, so the camera keeps trying.
        if (imei.length() < 19)
        {
            LogHelper.e("decodeResult:imei<19");
            return;
        }
        String device_Id;
        if (imei.length() == 19)
        {
            LogHelper.d("decodeResult:imei=19:" + isRequest);
            // The device id is the first 15 of the 19 characters. If mapDeviceEntity already has
            // that id, the user is told and no request is sent.
            device_Id = imei.substring(0, 15);
            Set<String> deviceIds = DevicePresenter.getInstance().mapDeviceEntity.keySet();
            for (String deviceId : deviceIds)
            {
                if (deviceId.equals(device_Id))
                {
                    CommonUtil.showMessage(getActivity(), R.string.watch_existed);
                    isRequest = false;
                    return;
                }
            }
            // The gate closes before the request, so later camera frames cannot send a second bind
            // check. The reply arrives in updateEvent.
            isRequest = false;
            DevicePresenter.getInstance().deviceRequest.device_id = device_Id;
            DevicePresenter.getInstance().devicebindCheck(device_Id);
        } else
        {
            LogHelper.e("decodeResult:imei>19");
            QRCodeBean qrCodeBean;
            try
            {
                // A parse failure or a missing nested object makes a getter throw. That lands in
                // the catch, which shows device_invalid and leaves the screen.
                qrCodeBean = new Gson().fromJson(text, QRCodeBean.class);
                imei = "" + qrCodeBean.getEmbeded().getImei();
                int time = qrCodeBean.getEmbeded().getExpired_at();
                String phone = "" + qrCodeBean.getEmbeded().getPhone();
                String identity = "" + qrCodeBean.getEmbeded().getIdentity();

                LogHelper.e("decodeResult--imei: " + imei);

                Set<String> deviceIds = DevicePresenter.getInstance().mapDeviceEntity.keySet();
                for (String deviceId : deviceIds)
                {
                    if (deviceId.equals(imei))
                    {
                        CommonUtil.showMessage(getActivity(), R.string.watch_existed);
                        isRequest = false;
                        return;
                    }
                }
                // These request fields are filled before the expiry check, so an expired code
                // still leaves them set in the shared request.
                DevicePresenter.getInstance().deviceRequest.device_id = imei;
                DevicePresenter.getInstance().deviceRequest.device.phone = phone;
                DevicePresenter.getInstance().deviceRequest.device.identity = identity;
                DevicePresenter.getInstance().deviceRequest.owner_token = qrCodeBean.getEmbeded().getToken();
                // expired_at is compared with current epoch seconds: expired_at 100 against a
                // current time of 200 shows code_fail and stops.
                if (time < System.currentTimeMillis() / 1000)
                {
                    CommonUtil.showMessage(getActivity(), getString(R.string.code_fail));
                    isRequest = false;
                    return;
                }
                isRequest = false;
                ((AddDeviceActivity) getActivity()).switchTagframent(new JoinDeviceFragment(), "join_device_fragment");
            } catch (Exception e)
            {
                //下载信息不是json数据，属于异常，信息非法
                CommonUtil.showMessage(getActivity(), R.string.device_invalid);
                getActivity().onBackPressed();
            }

            // Closes the gate after the JSON path, including when parsing failed.
            isRequest = false;

        }

    }


    @OnClick({R.id.scan_qr_code_imei, R.id.where_is_QR_code})
    void viewsOnClick(View v)
    {
        // Manual IMEI entry and the help page are the two alternatives to scanning offered here.
        switch (v.getId())
        {
            case R.id.scan_qr_code_imei:
                //跳转到输入IMEI的界面
                ((AddDeviceActivity) getActivity()).switchframent(new InputIMEIAFragment());
                break;

            case R.id.where_is_QR_code:
                //跳转到二维码界面
                SkipUtil.skip2Help(getActivity(), 1);
                break;
        }
    }
}
