/*
 * Request for adding a device: device_id and owner_token at the top, and a nested DeviceRequest
 * holding sid, vcode, contact details and the wearer's profile. The nested object is created with
 * the outer one, so callers fill its public fields directly rather than passing them in.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class AddDeviceRequest extends BaseRequest {
    public String device_id;
    public String owner_token;
    /**
     * Created eagerly so device is non-null on a new instance; this nested DeviceRequest is a
     * different class from the top-level DeviceRequest in this package.
     */
    public DeviceRequest device = new DeviceRequest();

    public static class DeviceRequest {
        public String sid;
        public String vcode;
        public String phone;
        public String identity;
        public String profile;
        public String nickname;
        public String number;
        public String gender;
        public int height;
        public int weight;
        public int height_unit;
        public int weight_unit;
        public long birthday;

        /**
         * Lists every field for logging, sid and vcode included.
         */
        @Override
        public String toString() {
            return "DeviceRequest{" +
                    "sid='" + sid + '\'' +
                    ", vcode='" + vcode + '\'' +
                    ", phone='" + phone + '\'' +
                    ", identity='" + identity + '\'' +
                    ", profile='" + profile + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", number='" + number + '\'' +
                    ", gender='" + gender + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", height_unit=" + height_unit +
                    ", weight_unit=" + weight_unit +
                    ", birthday=" + birthday +
                    '}';
        }

    }
}
