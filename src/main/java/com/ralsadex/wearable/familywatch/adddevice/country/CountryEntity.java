package com.ralsadex.wearable.familywatch.adddevice.country;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A country of the dialling-code pickers. The static arrays are parallel: name, dialling code with
 * "+" and ISO 3166 area of every region libphonenumber knows, sorted by name. Entry 0 is the slot the
 * pickers fill with the country of the current locale; it starts as the default locale's country.
 */
public class CountryEntity {

    public static final String[] countryNames;
    public static final String[] countryCodes;
    public static final String[] countryAreas;

    static {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> areas = new ArrayList<>(util.getSupportedRegions());
        final Collator collator = Collator.getInstance(Locale.ENGLISH);
        Collections.sort(areas, (a, b) -> collator.compare(name(a), name(b)));
        String local = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        areas.add(0, areas.contains(local) ? local : areas.get(0));
        countryNames = new String[areas.size()];
        countryCodes = new String[areas.size()];
        countryAreas = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            countryNames[i] = name(areas.get(i));
            countryCodes[i] = "+" + util.getCountryCodeForRegion(areas.get(i));
            countryAreas[i] = areas.get(i);
        }
    }

    private String CountryName;
    private String CountryCode;
    private String CountryArea;

    private static String name(String area) {
        return new Locale("", area).getDisplayCountry(Locale.ENGLISH);
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getCountryArea() {
        return CountryArea;
    }

    public void setCountryArea(String countryArea) {
        CountryArea = countryArea;
    }

    /**
     * The letter group of the name ("Å" groups with "A"); the lists are sorted so equal groups are adjacent.
     */
    public String getFirstPinYin() {
        String letter = Normalizer.normalize(CountryName, Normalizer.Form.NFD).substring(0, 1);
        return letter.toUpperCase(Locale.ENGLISH);
    }

    /**
     * The ISO area of a dialling code such as "+33", or null when no country has it.
     */
    public String getCountryAreaName(String code) {
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(code)) {
                return countryAreas[i];
            }
        }
        return null;
    }
}
