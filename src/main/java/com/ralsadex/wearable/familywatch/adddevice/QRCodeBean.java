package com.ralsadex.wearable.familywatch.adddevice;

/**
 * The share code of a watch (Gson): QRCodeFragment writes it into the QR image, ScanQRCodeFragment
 * reads it to join the watch's family.
 */
public class QRCodeBean {

    private Embedded embeded;
    private Links links;

    public Embedded getEmbeded() {
        return embeded;
    }

    public void setEmbeded(Embedded embeded) {
        this.embeded = embeded;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public static class Embedded {
        private String imei;
        private String phone;
        private String identity;
        /** The inviting admin's access token, sent back as owner_token when joining. */
        private String token;
        /** Epoch seconds after which the code is refused. */
        private int expired_at;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(int expired_at) {
            this.expired_at = expired_at;
        }
    }

    public static class Join {
        private String href;

        public void setHref(String href) {
            this.href = href;
        }
    }

    public static class Links {
        private Join join;

        public void setJoin(Join join) {
            this.join = join;
        }
    }
}
