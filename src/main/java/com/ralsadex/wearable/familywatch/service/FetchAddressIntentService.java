/*
 * Reverse-geocodes coordinates passed in through startService and posts the outcome on the CallBus
 * under "location_get_address". startService packs the device id and coordinates into intent
 * extras, and onHandleIntent reads them on the IntentService worker thread, one intent at a time.
 * The posted LocationInfoBean carries either the address parts of the first match or the device
 * id, coordinates and an error key.
 */
package com.ralsadex.wearable.familywatch.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.location.LocationInfoBean;
import com.ralsadex.wearable.util.LanguageUtil;

import java.io.IOException;
import java.util.List;

/**
 * An {@link IntentService} that resolves a location to an address on a
 * separate handler thread and posts the result on the CallBus.
 */
public class FetchAddressIntentService extends IntentService {
    /**
     * These fields are overwritten by every intent and read only within the same onHandleIntent
     * call.
     */
    private double lat;
    private double lng;
    private String deviceId;

    /**
     * The system creates the service through this no-argument constructor; the name given to super
     * is used for the worker thread.
     */
    public FetchAddressIntentService() {
        this("AddressIntentService");
    }

    public FetchAddressIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";
        // The Geocoder uses the app's locale, so place names come back in that language.
        Geocoder geocoder = new Geocoder(FetchAddressIntentService.this, LanguageUtil.getLocale());
        // A missing extra defaults to 0.0, so an intent without coordinates is geocoded at
        // latitude 0, longitude 0.
        lat = intent.getDoubleExtra("lat", 0.0);
        lng = intent.getDoubleExtra("lng", 0.0);
        deviceId = intent.getStringExtra("DeviceId");
        List<Address> addresses = null;
        try {
            // Up to five matches are requested, but only the first is used.
            addresses = geocoder.getFromLocation(lat, lng, 5);
        } catch (IOException ioException) {
            errorMessage = "service_not_available";
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = "invalid_lat_long_used";
        }
        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // A key set by a caught exception is kept; "no_address_found" applies only when the
            // lookup returned null or an empty list without throwing.
            if (errorMessage.isEmpty()) {
                errorMessage = "no_address_found";
            }
            LocationInfoBean infoBean = new LocationInfoBean(deviceId, lat, lng, errorMessage);
            CallBus.getInstance().post("location_get_address", null, infoBean);
        } else {
            // The country name, admin area, locality, sub-admin area and first address line of
            // this match go into the bean.
            Address address = addresses.get(0);
            String country = address.getCountryName();
            String countryCode = address.getCountryCode();
            String province_state = address.getAdminArea();
            String city = address.getLocality();
            String region = address.getSubAdminArea();
            String name = address.getFeatureName();
            String street = address.getAddressLine(0);
            LocationInfoBean infoBean = new LocationInfoBean(deviceId, lat, lng, country, province_state, city,
                    region, street);
            CallBus.getInstance().post("location_get_address", null, infoBean);
        }

    }

    /**
     * send an intent to fetch the address of the location
     */
    public static void startService(Context context, String deviceId, double lat, double lng) {
        // The extra keys must match those read in onHandleIntent, or the service would fall back
        // to 0.0 and a null id.
        Intent intent = new Intent(context, FetchAddressIntentService.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("DeviceId", deviceId);
        context.startService(intent);
    }

}
