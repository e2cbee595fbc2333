/*
 * Lets the user pick one contact and return it to the calling screen. updateView first reads
 * phone-book rows that have a number, loading each row's photo when it has one, and then reads SIM
 * entries. Each row is appended as a Contacts item to the contacts list that the list adapter
 * displays. Tapping a row finishes the activity with result code 901 and that row's name and
 * number as extras.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends CallBusActivity {
    private BGAAdapterViewAdapter<Contacts> adapter;
    /**
     * Given to the adapter as its data, so a tapped row's position indexes straight into this
     * list.
     */
    private List<Contacts> contacts;

    /**
     * Column order matters: both queries read index 0 as the name and index 1 as the number, and
     * the phone query also reads index 2 as the photo id and index 3 as the contact id.
     */
    private final static String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    @Override
    protected String[] registerCallbus() {
        // Subscribes to no bus events, which is why updateEvent is empty.
        return new String[0];
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        ListView contacts_listview = (ListView) findViewById(R.id.contacts_listview);
        adapter = new BGAAdapterViewAdapter<Contacts>(this, R.layout.layout_contacts_list) {

            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, Contacts item) {

                helper.setText(R.id.nickname, item.name).setText(R.id.phonenumber, item.number);
                // SIM entries, and phone contacts whose photo was not loaded, have no bitmap, so
                // they show the home_pop_all drawable instead.
                if (item.header == null) {
                    helper.setImageResource(R.id.header, R.drawable.home_pop_all);
                } else {
                    helper.setImageBitmap(R.id.header, item.header);
                }
            }
        };


        contacts_listview.setAdapter(adapter);
        contacts = new ArrayList<>();
        // The adapter starts with the empty list; rows appear only after updateView fills it.
        adapter.setData(contacts);



        // The caller receives result code 901 with the extras contacts_number and contacts_name;
        // nothing else is returned.
        contacts_listview.setOnItemClickListener((parent, view, position, id) ->{

            Intent intent = new Intent();

            intent.putExtra("contacts_number", contacts.get(position).number);
            intent.putExtra("contacts_name", contacts.get(position).name);

            setResult(901, intent);
            finish();
        });


    }

    @Override
    protected void updateView() {
        // Phone contacts are appended first and SIM contacts after them, so the list order follows
        // this call order.
        getPhoneContacts();
        getSIMContacts();

        adapter.clear();
        adapter.setData(contacts);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updateEvent(String eventType, BaseResponse baseResponse, Object... datas) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_contacts;
    }


    // to get phone contacts's all phone number
    private void getPhoneContacts() {
        // get the content provider of contacts
        ContentResolver resolver = getContentResolver();

        // query to get contacts
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        // A null cursor leaves the list unchanged, and the method simply returns.
        if (phoneCursor != null)
        {
            // This table holds one row per phone number, so a contact with several numbers yields
            // several list rows, each carrying the same name and photo.
            while (phoneCursor.moveToNext())
            {

                //get contact's data from cursor
                String phoneNumber = phoneCursor.getString(1);



                //skip contacts without a number
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //get contact's name
                String contactName = phoneCursor.getString(0);

                //get contact's contact_id
                Long contactId = phoneCursor.getLong(3);

                //get contact'photo_id
                Long photoId = phoneCursor.getLong(2);

                // Stays null when the photo id is zero or less, or when no bitmap could be decoded
                // from the stream.
                Bitmap contactPhoto = null;

                //get contact's photo
                if (photoId > 0)
                {
                    // The photo is fetched by contact id; the photo id only decides whether to
                    // try.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                    // A null stream means the contact has no photo, so there is nothing to close.
                    // Otherwise the stream is closed here because a new one is opened for each
                    // row.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                }





              contacts.add(new Contacts(contactName, phoneNumber, contactPhoto));
            }

            phoneCursor.close();
        }
    }

    //get all the SIM contact's phone number
    private void getSIMContacts() {
        ContentResolver resolver = getContentResolver();

        // SIM phonebook provider. The same projection is passed, but only columns 0 and 1 are read
        // from its rows.
        Uri uri = Uri.parse("content://icc/adn");

        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
                null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //get contact's data from cursor
                String phoneNumber = phoneCursor.getString(1);


                //skip contacts without a number
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //get contact's name
                String contactName = phoneCursor.getString(0);

                // SIM entries carry no photo, so the two-argument constructor is used.
                contacts.add(new Contacts(contactName, phoneNumber));
            }

            phoneCursor.close();
        }
    }

    //nested class to contact's data
    private class Contacts {

        Contacts(String name, String number, Bitmap header) {
            this.name = name;
            this.number = number;
            this.header = header;
        }

        Contacts(String name, String number) {
            this.name = name;
            this.number = number;
            this.header = (null);
        }


        public String name;

        public String number;

        /**
         * Null means the row shows the default drawable instead of a photo.
         */
        Bitmap header;
    }
}
