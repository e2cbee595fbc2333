/*
 * Backs a spinner-style view of country dialing codes. The collapsed view shows only an entry's
 * region code, while each drop-down row shows the region name and code and is checked when its
 * position equals mSelected. Both views reuse convertView and keep the text view in the view's
 * tag, so the text view is looked up only when a new row is inflated. CountryCode holds each
 * entry's data and compares entries by region code.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodesAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<CountryCode> mData;
    private int mSelected;

    public CountryCodesAdapter(final Context context) {
        this(context, new ArrayList<CountryCode>());
    }

    public CountryCodesAdapter(final Context context, final List<CountryCode> data) {
        this.mInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so later changes to it appear in the views after
        // notifyDataSetChanged.
        this.mData = data;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(final int position) {
        return mData.get(position);
    }

    public long getItemId(final int position) {
        final CountryCode countryCode = mData.get(position);
        // The numeric dialing code doubles as the row id; a null entry gives -1.
        return countryCode != null ? countryCode.countryCode : -1;
    }

    public View getDropDownView(final int position,
            final View convertView, final ViewGroup parent) {
        final View view;
        final CheckedTextView tv;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.country_code_list_item, parent, false);
            tv = (CheckedTextView) view.findViewById(R.id.country_code_text);
            view.setTag(tv);
        } else {
            view = convertView;
            tv = (CheckedTextView) view.getTag();
        }
        final CountryCode countryCode = mData.get(position);
        // Example: regionName Germany with countryCode 49 gives Germany (+49).
        tv.setText(new StringBuilder(5).append(countryCode.regionName).append(" (+")
                .append(countryCode.countryCode).append(')'));
        tv.setChecked(mSelected == position);
        return view;
    }

    public View getView(final int position,
            final View convertView, final ViewGroup parent) {
        final View view;
        final TextView tv;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.select_country_code_layout, parent, false);
            tv = (TextView) view.findViewById(R.id.select_country_code);
            view.setTag(tv);
        } else {
            view = convertView;
            tv = (TextView) view.getTag();
        }
        tv.setText(mData.get(position).regionCode);
        return view;
    }

    public static final class CountryCode implements Comparable<CountryCode> {
        @Override
        public int compareTo(final CountryCode another) {
            // Orders entries by region code; a null region code on this entry, or a null argument,
            // always returns 1.
            return (regionCode == null || another == null) ?
                    1 : regionCode.compareTo(another.regionCode);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || !(o instanceof CountryCode)) {
                return false;
            }

            final CountryCode that = (CountryCode) o;

            // Two entries are equal only when both region codes are non-null and match; an entry
            // with a null region code equals only itself.
            return !(regionCode == null || !regionCode.equals(that.regionCode));
        }

        public int countryCode;
        public String regionCode;
        public String regionName;

        @Override
        public String toString() {
            return regionCode;
        }
    }
}
