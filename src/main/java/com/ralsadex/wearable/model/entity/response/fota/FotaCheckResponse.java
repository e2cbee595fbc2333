/*
 * Nested reply of an update check: GOTU holds a version with its release time, a SPOP count and a
 * firmware record whose file set points to a file with size and checksum. Upper-case field names
 * are matched to the reply's keys as written, since no @SerializedName is used. Every nested class
 * extends BaseResponse, so each level also carries error fields.
 */
package com.ralsadex.wearable.model.entity.response.fota;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class FotaCheckResponse extends BaseResponse {

    public GOTUBean GOTU;

    public static class GOTUBean extends BaseResponse {

        public String CUREF;
        public int ENCODING_ERROR;
        public String DESCRIPTION;
        public int UPDATE_DESC;
        public SPOPLISTBean SPOP_LIST;
        public VERSIONBean VERSION;
        public FIRMWAREBean FIRMWARE;


        public static class SPOPLISTBean extends BaseResponse{

            public int SPOP_NB;
        }

        /**
         * Release time arrives as six separate int fields plus a timezone string, not as one
         * timestamp.
         */
        public static class VERSIONBean extends BaseResponse {
            public static class RELEASEINFOBean extends BaseResponse{

                public int year;
                public int month;
                public int day;
                public int hour;
                public int minute;
                public int second;
                public String timezone;
                public String publisher;
            }

            public int TYPE;
            public String FV;
            public String TV;
            public String SVN;
            public RELEASEINFOBean RELEASE_INFO;

        }


        /**
         * FILESET_COUNT is a plain int that the code never checks against FILESET.
         */
        public static class FIRMWAREBean extends BaseResponse {
            public static class FILESETBean extends BaseResponse {
                public static class FILEBean extends BaseResponse{

                    public int FILE_ID;
                    public String FILENAME;
                    public int INDEX;
                    public int SIZE;
                    public String CHECKSUM;
                    public int FILE_VERSION;
                }

                /**
                 * Holds exactly one FILE object per FILESET.
                 */
                public FILEBean FILE;
            }

            public int FW_ID;
            public int FILESET_COUNT;
            public FILESETBean FILESET;


        }
    }
}
