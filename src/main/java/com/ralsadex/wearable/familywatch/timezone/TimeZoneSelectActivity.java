/*
 * Lets the user pick a time zone for the current device from a searchable list. initView calls
 * initData, which fills mTimeZoneData from the platform's zone ids, asks DevicePresenter for the
 * server's zone list and wires up the ListView. The server's reply arrives as a bus event and is
 * merged into the same list. Typing filters mTimeZoneData into searchArray and puts a new adapter
 * over it, and the click handler works out which list is shown by comparing the adapter's list
 * reference. A click saves the row index and the name in shared preferences, writes the zone id
 * into the presenter's cached settings, sends them and closes the screen.
 */
package com.ralsadex.wearable.familywatch.timezone;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.presenter.entity.timezone.TimeZoneEntity;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneSelectActivity extends CallBusActivity implements OnItemClickListener, TextWatcher
{
    private EditText mTimeZoneSerach;
    private ListView mListView;
    private List<TimeZoneItem> mTimeZoneItems;
    private TimeZoneAapter mTimeZoneAapter;
    private Context mContext;

    @Override
    protected String[] registerCallbus()
    {
        String[] buses = {
                "callbus_timezone_info_get"
        };
        return buses;
    }

    @Override
    protected void updateEvent(String event, BaseResponse result, Object... obj)
    {
        // Server entries are appended to mTimeZoneData after the platform list built in initData.
        // A repeated reply lists none of them twice.
        if (event.equals("callbus_timezone_info_get"))
        {
            LogHelper.w("......get time zone success......");
            List<TimeZoneEntity> listTimeZoneEntity = DevicePresenter.getInstance().listTimeZoneEntity;
            // If the presenter's list is still null, the event changes nothing.
            if (null != listTimeZoneEntity)
            {
                handleTimeZoneInfoData(listTimeZoneEntity);
            }
        }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.activity_timezone_select;
    }

    @Override
    protected void initTitle()
    {
    }

    @Override
    protected void initView()
    {
        mTimeZoneSerach = (EditText) findViewById(R.id.time_zone_search_et);
        mListView = (ListView) findViewById(R.id.time_zone_list);
        initData();
    }

    @Override
    protected void updateView()
    {
    }

    private void initData()
    {
        // mContext must be set before handleTimeZoneInfoData, which builds the adapter's
        // LayoutInflater from it.
        mContext = getApplicationContext();
        handleTimeZoneInfoData();
        // the server's list follows as "callbus_timezone_info_get"
        DevicePresenter.getInstance().EventInterface(10547216);

        // initAdapter hands mTimeZoneAapter to the ListView, so it must run after
        // handleTimeZoneInfoData has created the adapter.
        initAdapter();
    }

    private void initAdapter()
    {
        setTitleText(R.string.select_time_zone);
        // Keeps the soft keyboard closed when the screen opens, even if the search field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTimeZoneSerach.addTextChangedListener(this);

        mListView.setAdapter(mTimeZoneAapter);
        // Restores the last clicked row index, or -1 if none is saved. That index refers to the
        // full list.
        mListView.setSelection(SharedPreferenceUtils.getInt(this, "key_timezone_position", -1));
        mListView.setItemsCanFocus(true);
        mListView.setItemChecked(SharedPreferenceUtils.getInt(this, "key_timezone_position", -1), true);
        mListView.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // While a search is shown, the row is mapped back to its index in the full list
                // through indexOf, which matches by cityname. For example, tapping search row 1
                // whose item sits at index 40 of mTimeZoneData stores 40, so the next setSelection
                // on the full list reopens near it.
                SharedPreferenceUtils.putInt(getApplication(), "key_timezone_position", mTimeZoneAapter.timeZoneItems == searchArray ? mTimeZoneData.indexOf(searchArray.get(position)) : position);
                // cityname holds the row's TimeZoneId. saveTimeZoneInfos stores it under the name
                // key and sends the same value as the zone.
                String cityname;
                // The list held by the shown adapter is indexed: searchArray after typing, else
                // the full list.
                if (mTimeZoneAapter.timeZoneItems == searchArray)
                {
                    cityname = searchArray.get(position).getTimeZoneId();
                    TimeZoneItem s = searchArray.get(position);
                    LogHelper.w("timeZoneInfo -->>>>>>>>>>>>>" + cityname + " position: " + position);
                    saveTimeZoneInfos(cityname, searchArray.get(position).getTimeZoneId());
                }
                else
                {
                    cityname = mTimeZoneData.get(position).getTimeZoneId();
                    LogHelper.w("timeZoneInfo -->>>>>>>>>>>>>" + cityname + " position: " + position);
                    saveTimeZoneInfos(cityname, mTimeZoneData.get(position).getTimeZoneId());
                }

                // searchArray holds the same item objects as mTimeZoneData, so marking the row
                // here also marks it in the full list.
                mTimeZoneAapter.timeZoneItems.get(position).setSeleted(true);
                mTimeZoneAapter.notifyDataSetChanged();
                finish();

            }
        });

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    private void handleTimeZoneInfoData()
    {
        mTimeZoneItems = new ArrayList<TimeZoneItem>();
        String[] timezoneIDs = TimeZone.getAvailableIDs();
        for (String id : timezoneIDs)
        {
            // Only ids that contain a slash are listed, and ids without one are skipped.
            if (id.contains("/"))
            {
                TimeZone tz = TimeZone.getTimeZone(id);
                TimeZoneItem timeZoneItem = new TimeZoneItem();
                timeZoneItem.setTimeZoneId(id);
                // getDisplayName() gives the long standard-time name in the default locale.
                timeZoneItem.setCityname(tz.getDisplayName());
                // Whole hours show as "GMT+5"; other offsets add minutes, e.g. 19,800,000 ms gives
                // "GMT+5:30" and -1,800,000 ms gives "GMT-0:30".
                int offsetMinutes = tz.getRawOffset() / 60000;
                // getRawOffset leaves out daylight saving. The sign is split off first, so hours
                // and minutes are computed on the absolute value.
                int hours = Math.abs(offsetMinutes) / 60;
                int minutes = Math.abs(offsetMinutes) % 60;
                String offsetText = minutes == 0 ? String.valueOf(hours) : hours + ":" + (minutes < 10 ? "0" : "") + minutes;
                if (offsetMinutes < 0)
                {
                    timeZoneItem.setGmtoffset("GMT-" + offsetText);
                }
                else
                {
                    timeZoneItem.setGmtoffset("GMT+" + offsetText);
                }
                mTimeZoneItems.add(timeZoneItem);
            }
        }

        // Clearing first makes the platform list replace, not extend, whatever mTimeZoneData held.
        mTimeZoneData.clear();
        mTimeZoneData.addAll(mTimeZoneItems);
        // The adapter wraps mTimeZoneData itself, not a copy.
        mTimeZoneAapter = new TimeZoneAapter(mContext, mTimeZoneData);
        mTimeZoneAapter.notifyDataSetChanged();
        mListView.setAdapter(mTimeZoneAapter);

    }

    /**
     * Turns the server's entities into rows whose cityname is the zone id. It builds the offset
     * text from each gmtoffset, using '+' only when the value is above zero, and merges the rows
     * into mTimeZoneData.
     */
    private void handleTimeZoneInfoData(List<TimeZoneEntity> list)
    {
        mTimeZoneItems = new ArrayList<TimeZoneItem>();
        int size = list.size();
        LogHelper.w("handleTimeZoneInfoData...begin...size == " + size);
        for (int i = 0; i < size; i++)
        {
            StringBuilder gmtOffsetText = new StringBuilder();
            TimeZoneItem model = new TimeZoneItem();
            TimeZoneEntity item = list.get(i);
            String gmtoffset = String.valueOf(item.gmtoffset);
            gmtOffsetText.append("GMT");
            String name = item.TimeZoneId;
            int seconds = Integer.valueOf(gmtoffset);
            if (seconds > 0)
            {
                gmtOffsetText.append('+');
            }
            else
            {
                gmtOffsetText.append('-');
            }
            if (Math.abs(seconds) < 10)
            {
                gmtOffsetText.append('0');
            }
            gmtOffsetText.append(Math.abs(seconds) / 1);
            gmtOffsetText.append(':');
            int minutes = (seconds / 60000) % 60;
            if (minutes < 10)
            {
                gmtOffsetText.append('0');
            }
            gmtOffsetText.append(minutes);
            model.setGmtoffset(gmtOffsetText.toString());
            model.setCityname(name);
            model.setTimeZoneId(item.TimeZoneId);
            mTimeZoneItems.add(model);
        }
        LogHelper.w("handleTimeZoneInfoData......end");
        // Drops later entries with a repeated cityname (here the id), keeping the first occurrence
        // and its order. One already added by an earlier reply is taken out first.
        LinkedHashSet<TimeZoneItem> interactTimeZoneInfoItem = new LinkedHashSet<TimeZoneItem>(mTimeZoneItems);
        mTimeZoneData.removeAll(interactTimeZoneInfoItem);
        mTimeZoneData.addAll(interactTimeZoneInfoItem);
        LogHelper.w("时区列表去重:" + mTimeZoneData);
        // The adapter is rebuilt over the full list. A reply that arrives while a search is shown
        // therefore replaces the filtered rows with all rows, while the search text stays.
        mTimeZoneAapter = new TimeZoneAapter(mContext, mTimeZoneData);
        mTimeZoneAapter.notifyDataSetChanged();
        mListView.setAdapter(mTimeZoneAapter);

    }

    /**
     * Stores the name under key_home_time_zone_name before sending the zone id.
     */
    private void saveTimeZoneInfos(String cityname, String timeZoneId)
    {
        SharedPreferenceUtils.putString(this, "key_home_time_zone_name", cityname);
        sendTimeZoneInfoToCloud(timeZoneId);

    }

    private void sendTimeZoneInfoToCloud(String timezone)
    {
        LogHelper.d("sendTimeZoneInfoToCloud");
        String deviceid = DevicePresenter.getInstance().getMT30DeviceId();
        // Writes the id into the presenter's cached settings object, if loaded, then sends it with
        // code 10485763, as the fragment does.
        SettingsEntity settingsEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceid).settings;
        // Without loaded settings nothing is sent, yet the click handler still saves the
        // preferences and closes the screen.
        if (null == settingsEntity){
            return;
        }
        settingsEntity.timezone = timezone;

        DevicePresenter.getInstance().EventInterface(10485763, deviceid, settingsEntity);
    }

    /**
     * The full list, with platform zones first and then the server zones merged in by
     * handleTimeZoneInfoData(List). It is final, so every adapter built over it refers to this
     * same object.
     */
    final List<TimeZoneItem> mTimeZoneData = new ArrayList<TimeZoneItem>();

    /**
     * Rebuilt on each keystroke. onItemClick compares the adapter's list against this reference.
     */
    final List<TimeZoneItem> searchArray = new ArrayList<TimeZoneItem>();

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * Does a case-insensitive substring match against name, id and offset text, keeping
     * mTimeZoneData order. Empty text matches every row, so clearing the field shows all rows but
     * still through searchArray. Typing "5:30" keeps the rows whose offset text contains it, such
     * as "GMT+5:30".
     */
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        searchArray.clear();
        int length = mTimeZoneData.size();
        for (int i = 0; i < length; i++)
        {
            if (mTimeZoneData.get(i).getCityname().toString().toUpperCase().contains(s.toString().toUpperCase()) || mTimeZoneData.get(i).getTimeZoneId().toUpperCase().contains(s.toString().toUpperCase())
                    || mTimeZoneData.get(i).getGmtoffset().toUpperCase().contains(s.toString().toUpperCase()))
            {
                searchArray.add(mTimeZoneData.get(i));
            }
        }
        refreshData();
    }

    public void afterTextChanged(Editable s)
    {
    }

    /**
     * A fresh adapter is made per keystroke, and it is the one the click handler inspects.
     */
    private void refreshData()
    {
        mTimeZoneAapter = new TimeZoneAapter(mContext, searchArray);
        mListView.setAdapter(mTimeZoneAapter);
        mTimeZoneAapter.notifyDataSetChanged();

    }

    /**
     * Keeps a reference to the list it is given, so later changes to that list show after
     * notifyDataSetChanged.
     */
    class TimeZoneAapter extends BaseAdapter
    {
        private final LayoutInflater mLayoutInflater;
        /**
         * Holds whichever holder getView handled last. Each row's own holder lives in its view
         * tag.
         */
        ViewHolder viewHolder;
        List<TimeZoneItem> timeZoneItems;

        public TimeZoneAapter(Context context, List<TimeZoneItem> timeZoneItems)
        {
            mLayoutInflater = LayoutInflater.from(context);
            this.timeZoneItems = timeZoneItems;
        }

        class ViewHolder
        {
            TextView gmt;
            TextView cityname;
            View convertView;
            ImageView mTimezoneHook;

            private void initView(View convertView)
            {
                this.convertView = convertView;
                gmt = (TextView) this.convertView.findViewById(R.id.tv_gmt_offset);
                cityname = (TextView) this.convertView.findViewById(R.id.tv_city_name);
                mTimezoneHook = (ImageView) this.convertView.findViewById(R.id.timezone_hook);

            }

            /**
             * Shows the check mark when the item at this position is marked selected.
             */
            private void initData(List<TimeZoneItem> timeZoneItems, int position)
            {
                gmt.setText(timeZoneItems.get(position).getGmtoffset());
                cityname.setText(timeZoneItems.get(position).getCityname());
                if (TimeZoneAapter.this.timeZoneItems.get(position).isSeleted())
                {
                    mTimezoneHook.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int getCount()
        {
            return timeZoneItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return timeZoneItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // New rows are inflated and given a holder stored as their tag. Recycled rows reuse
            // the tagged holder, so findViewById runs only once per row view.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.time_zone_picker_item, null);
                viewHolder.initView(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.initData(timeZoneItems, position);
            return convertView;

        }

    }
}
