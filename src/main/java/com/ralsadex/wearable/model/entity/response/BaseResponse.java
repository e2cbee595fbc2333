/*
 * Common base for every response entity here: it holds an error code, message, field name, uuid
 * and a separate responseCode, and defines two ranges of codes. Codes 0 to 15 are errors the
 * server reports, while the three large values mark failures found locally. It implements
 * Serializable, so subclasses inherit that too. The single-int constructor also reacts to one
 * local code by posting a CallBus event.
 */
package com.ralsadex.wearable.model.entity.response;

import com.ralsadex.wearable.model.callbus.CallBus;

import java.io.Serializable;

/**
 * Base Response Entity
 *
 */
public class BaseResponse implements Serializable {
    //localError
    public static final int NETWORK_ERROR = 16777215;
    /**
     * Local codes sit far above the server range 0 to 15, so the two sets cannot collide.
     */
    public static final int HTTP_ERROR = 11184810;
    public static final int NETWORK_TIMEOUT = 15658734;
    //response error
    public static final int NOERROR = 0;
    public static final int UNSUPPORTED = 1;
    public static final int PARAMETER_MISSING = 2;
    public static final int TYPE_UNMATCH = 3;  //value type error
    public static final int PARAMETER_ERROR = 4;
    public static final int INVALID_ERROR = 5;
    public static final int NOT_FOUND = 6;  //target not found
    public static final int EXIST = 7;  //target is exist
    public static final int DATABASE_ERROR = 8;
    public static final int SERVER_ERROR = 9;
    public static final int UNAUTHORIZED = 10;
    public static final int FORBIDDEN = 11;
    public static final int LOCKED = 12;
    public static final int TOKEN_ERROR = 13;
    public static final int EXCESS_ERROR = 14;
    public static final int DUPLICATION_ERROR = 15;

    /**
     * Defaults to NOERROR (0), so an instance built without setting error_id reads as success.
     */
    public int error_id = NOERROR;
    public String error_msg;
    public String error_field;
    public String uuid;

    /**
     * Kept apart from error_id; only the four-argument constructor sets it, otherwise it stays 0.
     */
    public int responseCode;

    public BaseResponse(){

    }

    /**
     * Leaves error_id at NOERROR even though a message is given, so callers that test error_id see
     * no error.
     */
    public BaseResponse(String msg, String field) {
        this.error_msg = msg;
        this.error_field = field;
    }

    public BaseResponse(int code, String msg, String field) {
        this.error_id = code;
        this.error_msg = msg;
        this.error_field = field;
    }

    public BaseResponse(int code, String msg, String field,int responseCode) {
        this.error_id = code;
        this.error_msg = msg;
        this.error_field = field;
        this.responseCode = responseCode;
    }

    /**
     * For local failures; for example new BaseResponse(NETWORK_ERROR) sets error_id to 16777215
     * and then runs the switch below.
     */
    public BaseResponse(int code){
        this.error_id = code;
        switch (code){
            case NETWORK_ERROR:
                // Runs on every construction with NETWORK_ERROR, posting on the shared CallBus
                // instance with a null payload, so building this response is observable by bus
                // listeners.
                CallBus.getInstance().post("bus_network_not_conneted",null);
                break;
            // HTTP_ERROR, EXCESS_ERROR and TOKEN_ERROR fall into empty cases, so they behave like
            // any unlisted code: only error_id is stored.
            case HTTP_ERROR:
                break;
            case EXCESS_ERROR:
                break;
            case TOKEN_ERROR:
                break;

        }

    }

}
