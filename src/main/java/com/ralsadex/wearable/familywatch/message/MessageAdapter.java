/*
 * Feeds a RecyclerView of chat rows for voice and emoji messages. Each row comes from one layout
 * that holds both a sent and a received bubble, and the holder's setType shows only one of them.
 * onBindViewHolder picks the side by comparing the sender with the current account uid, then fills
 * avatar, name, time, duration and status, and wires the click, long-click and checkbox handlers.
 * A voice tap goes through handleVoiceMail, which either plays a local .amr file or asks
 * FilePresenter to download it. The download result comes back through CallEvent, which only
 * arrives after registerDownLoad has been called. Long clicks open option dialogs whose buttons
 * route to onClick, which posts CallBus events or toggles the speaker preference.
 */
package com.ralsadex.wearable.familywatch.message;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.emoji.EmojiUtil;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.callbus.CallEvent;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.FileUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also the click listener for the option dialog buttons and the CallBus receiver
 * for download and headphone events, so all of that state lives in one object.
 */
class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VoiceMailViewHolder> implements View.OnClickListener, CallEvent {

    /**
     * The voice option dialog built by initDialogView. It is set to null only when a button
     * dismisses it while it is showing.
     */
    private AlertDialog dialog;
    /**
     * The emoji option dialog built by initEmojiDialog. It has the delete and more buttons but no
     * speaker button.
     */
    private AlertDialog emojiDialog;
    private List<MessageDBEntity> mList = new ArrayList<>();
    /**
     * Maps an adapter position to true when that row's checkbox is ticked, and an absent key means
     * unticked. Because it is keyed by position, entries do not follow a message if the list
     * changes. Any bind with itemCheck false clears the whole map.
     */
    private HashMap<Integer, Boolean> checkState;
    /**
     * Controls whether the row checkboxes are shown. setItemCheck does not refresh the list, so
     * the caller must notify the adapter for the change to appear.
     */
    private boolean itemCheck;
    private Context context;
    private Button mSpeakerBtn;
    /**
     * Edit mode. While true, long clicks open no dialog. Pressing "more" sets it, and setEdit
     * changes it and refreshes the list.
     */
    private boolean mblEdit;
    private OnItemCheckClickListener mOnItemCheckClickListener;
    /**
     * Maps a position to true while that row's voice is playing. Binding uses only whether the key
     * is present, to pick the highlighted icon and blue duration text. The playback callback
     * removes the key when playback finishes.
     */
    private HashMap<Integer, Boolean> playState;
    /**
     * Either 0 (idle) or 7 (busy). handleVoiceMail starts a new download or playback only while it
     * is not 7, and CallEvent, the playback callbacks and stopVoicePlay set it back to 0.
     */
    private int voiceStatus;
    /**
     * The holder of the last received voice message that was tapped. CallEvent uses it to hide the
     * progress bar and play after a download, and stopVoicePlay resets its icons.
     */
    private VoiceMailViewHolder holder;
    /**
     * The received message whose file is being downloaded. CallEvent passes it to playVoice once
     * the download event arrives.
     */
    private MessageDBEntity messageDBEntity;
    /**
     * The side (1 received, 2 sent) saved for the pending download. playVoice sets it back to 0,
     * but playVoice reads its own parameter rather than this field.
     */
    private int interactiveType;
    private DialogHelper sendFailDialog;
    private DialogHelper emojiSendFailDialog;
    /**
     * When true, every row gets a transparent background and its voice and emoji targets are
     * disabled, so taps do nothing.
     */
    private boolean isFirstMessage;
    /**
     * The id of the current device. onBindViewHolder reloads it on every bind, and setName,
     * setProfile and getContactIdentity then use it for contact and device lookups.
     */
    private String deviceId;

    MessageAdapter(Context context) {
        this.context = context;
        checkState = new HashMap<>();
        playState = new HashMap<>();
        mblEdit = false;
    }

    @Override
    public VoiceMailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is, because sent and received
        // layouts are chosen later by setType.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_group_chat, parent, false);
        return new VoiceMailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can store, counts as zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(VoiceMailViewHolder holder, int position) {
        // Reads the device id fresh on each bind, so contact names and avatars follow a device
        // change on the next refresh.
        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (position > mList.size()) {
            return;
        }
        MessageDBEntity messageDBEntity = mList.get(position);
        // The background color and the enabled state are set in both branches because holders are
        // recycled, and a row must not keep the look of its previous use.
        if (isFirstMessage) {
            holder.mItemMessageGroup.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.mOutItemVoiceGroup.setEnabled(false);
            holder.mOutEmojiImage.setEnabled(false);
            holder.mReceiveItemVoiceGroup.setEnabled(false);
            holder.mReceiveEmojiImage.setEnabled(false);
        } else {
            holder.mItemMessageGroup.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            holder.mOutItemVoiceGroup.setEnabled(true);
            holder.mOutEmojiImage.setEnabled(true);
            holder.mReceiveItemVoiceGroup.setEnabled(true);
            holder.mReceiveEmojiImage.setEnabled(true);
        }
        // ctime is in seconds, as setType compares it with System.currentTimeMillis()/1000.
        // Removing the last three characters keeps, for example, 16 of a 19-character string. A
        // formatted string shorter than three characters would throw
        // StringIndexOutOfBoundsException.
        String time = DateUtils.getDateTimeStrFormat(messageDBEntity.getCtime());
        holder.setTime(time.substring(0, time.length() - 3));
        // Hide the time when the message is within five minutes of the previous one
        if (position > 0) {
            // The gap is in seconds. With a previous ctime of 1000 and this one of 1250, 250 is
            // less than 300, so the time is blanked. At 1300 the gap is 300, which is not less
            // than 300, so the time stays visible. setTime("") makes the view INVISIBLE, not GONE,
            // so the row height does not change.
            if (messageDBEntity.getCtime() - mList.get(position - 1).getCtime() < 5 * 60) {
                holder.setTime("");
            }
        }

        // Resets both emoji views to the default animation first. A recycled holder would
        // otherwise keep the previous message's emoji when no text matches below.
        holder.mOutEmojiImage.setMovieResource(R.drawable.message_emotion);
        holder.mReceiveEmojiImage.setMovieResource(R.drawable.message_emotion);
        // A message from the logged-in account uses the sent bubble, and any other sender uses the
        // received bubble. getFromWhere must not be null here.
        if (messageDBEntity.getFromWhere().equals(AccountPresenter.getInstance().getUid())) {
            // Draws the generic avatar first, so the view is never left with a recycled image
            // while the lookups below run.
            ImageUtil.getInstance().displayCircle(holder.mOutItemImage, R.drawable.relationship_ic_other);

            // Avatar order: the contact's profile path, then an icon chosen from the numeric
            // identity, and otherwise the generic icon. Both a -1 result and a non-numeric
            // identity fall back to the generic icon.
            String profile = ContactPresenter.getInstance().getProfilePathByuid(deviceId, messageDBEntity.getFromWhere());
            if (!TextUtil.isEmpty(profile)) {
                ImageUtil.getInstance().displayCircle(holder.mOutItemImage, profile);
            } else {
                String identity = ContactPresenter.getInstance().getIdentityByuid(deviceId, messageDBEntity.getFromWhere());
                try {
                    int res = CommonUtil.selectIdentity2Icon(Integer.valueOf(identity));
                    if (res != -1) {
                        ImageUtil.getInstance().displayCircle(holder.mOutItemImage, res);
                    } else {
                        ImageUtil.getInstance().displayCircle(holder.mOutItemImage, R.drawable.relationship_ic_other);
                    }
                } catch (NumberFormatException e) {
                    ImageUtil.getInstance().displayCircle(holder.mOutItemImage, R.drawable.relationship_ic_other);
                }
            }
            if (messageDBEntity.getContent_type() == 1) {//Emoji transfer
                holder.setType(2, false, messageDBEntity);
                holder.mReadVoiceText.setVisibility(View.GONE);
                if (messageDBEntity.getContent_status() == 1) {
                    holder.mReadEmojiText.setVisibility(View.VISIBLE);
                } else {
                    holder.mReadEmojiText.setVisibility(View.GONE);
                }
                String contactIdentity = getContactIdentity(messageDBEntity);
                holder.mOutItemName.setText(contactIdentity);
                String content = messageDBEntity.getContent();
                // EmojiTextArray and EmojiResArray are parallel arrays. The first text equal to
                // the content selects the resource at the same index, and the break stops at that
                // first match. content must not be null.
                for (int i = 0; i < EmojiUtil.EmojiTextArray.length; i++) {
                    if (content.equals(EmojiUtil.EmojiTextArray[i])) {
                        holder.mOutEmojiImage.setMovieResource(EmojiUtil.EmojiResArray[i]);
                        break;
                    }
                }
                holder.mOutEmojiGroup.setClickable(true);

                // The failed-send icon opens a retry dialog for this message. setType shows that
                // icon only when the status is -100.
                holder.mOutEmojiSendFail.setOnClickListener(v -> initEmojiSendFailDialogView(messageDBEntity));

                // Returning false leaves the long click unconsumed. In edit mode nothing opens.
                holder.mOutEmojiGroup.setOnLongClickListener(v -> {
                    if (!mblEdit)
                        onEmojiLongClicked(messageDBEntity.getLocal_id(), messageDBEntity.getMsg_id());
                    return false;
                });
            } else {
                // Chooses the highlighted or normal look from playState, so a playing row keeps
                // its highlight when it is rebound during scrolling.
                if (playState.get(position) != null) {
                    holder.mOutItemVoiceImage.setBackgroundResource(R.drawable.message_listen_me);
                    holder.mOutItemDuration.setTextColor(context.getResources().getColor(R.color.blue_btn));
                } else {
                    holder.mOutItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
                    holder.mOutItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
                }
                holder.setType(2, true, messageDBEntity);
                holder.mReadEmojiText.setVisibility(View.GONE);
                if (messageDBEntity.getContent_status() == 1) {
                    holder.mReadVoiceText.setVisibility(View.VISIBLE);
                } else {
                    holder.mReadVoiceText.setVisibility(View.GONE);
                }
                // The duration is shown as its number followed by "s", for example 12 becomes
                // "12s".
                String timeOutText = messageDBEntity.getDuration() + "s";
                holder.mOutItemDuration.setText(timeOutText);
                String contactIdentity = getContactIdentity(messageDBEntity);
                holder.mOutItemName.setText(contactIdentity);
                holder.mOutItemVoiceGroup.setClickable(true);

                holder.mOutVoiceSendFail.setOnClickListener(v -> initSendFailDialogView(messageDBEntity));

                // The lambda captures this bind's position and holder. A rebind with new data
                // replaces the listener.
                holder.mOutItemVoiceGroup.setOnClickListener(v -> {
                    onClickedVoiceMail(messageDBEntity, holder, 2, position);
                });

                holder.mOutItemVoiceGroup.setOnLongClickListener(v -> {
                    if (!mblEdit)
                        onLongClicked(messageDBEntity.getLocal_id(), messageDBEntity.getMsg_id());
                    return false;
                });
            }
            // When check mode is off, this clears every checked position. Turning check mode back
            // on therefore starts with no boxes ticked.
            if (itemCheck) {
                holder.mOutItemCheck.setVisibility(View.VISIBLE);
            } else {
                checkState.clear();
                holder.mOutItemCheck.setVisibility(View.GONE);
            }
            // The tick comes from checkState and not from the recycled checkbox, so a reused view
            // shows the right state.
            holder.mOutItemCheck.setChecked(checkState.get(position) != null);
            // Tapping toggles the key for this position and then notifies the listener.
            // setOnItemCheckClickListener must be called before a checkbox can be tapped.
            holder.mOutItemCheck.setOnClickListener(v -> {
                if (checkState.get(position) == null) {
                    checkState.put(position, true);
                } else {
                    checkState.remove(position);
                }
                mOnItemCheckClickListener.onItemCheckClick(position, holder);
            });
        } else {
            ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, R.drawable.relationship_ic_other);
            // setProfile may replace the generic avatar drawn just above. When no device entity is
            // found, the generic avatar stays.
            setProfile(holder, messageDBEntity);

            if (messageDBEntity.getContent_type() == 1) {//Emoji transfer
                holder.setType(1, false, messageDBEntity);
                holder.mReadStatusImage.setVisibility(View.GONE);
                setName(holder, messageDBEntity);
                String content = messageDBEntity.getContent();
                for (int i = 0; i < EmojiUtil.EmojiTextArray.length; i++) {
                    if (content.equals(EmojiUtil.EmojiTextArray[i])) {
                        holder.mReceiveEmojiImage.setMovieResource(EmojiUtil.EmojiResArray[i]);
                        break;
                    }
                }
                holder.mReceiveEmojiGroup.setClickable(true);
                holder.mReceiveEmojiGroup.setOnLongClickListener(v -> {
                    if (!mblEdit)
                        onEmojiLongClicked(messageDBEntity.getLocal_id(), messageDBEntity.getMsg_id());
                    return false;
                });
            } else {
                if (playState.get(position) != null) {
                    holder.mReceiveItemVoiceImage.setBackgroundResource(R.drawable.message_listen_me);
                    holder.mReceiveItemDuration.setTextColor(context.getResources().getColor(R.color.blue_btn));

                } else {
                    holder.mReceiveItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
                    holder.mReceiveItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
                }
                // The unread marker is shown only for received voice messages. The emoji branch
                // always hides it.
                if (!messageDBEntity.isRead()) {
                    holder.mReadStatusImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mReadStatusImage.setVisibility(View.GONE);
                }
                holder.setType(1, true, messageDBEntity);
                String timeText = messageDBEntity.getDuration() + "s";
                holder.mReceiveItemDuration.setText(timeText);
                setName(holder, messageDBEntity);
                holder.mReceiveItemVoiceGroup.setClickable(true);
                // Unlike the sent branch, a received voice tap can start a download, and
                // handleVoiceMail stores this holder for the download result.
                holder.mReceiveItemVoiceGroup.setOnClickListener(v -> {
                    onClickedVoiceMail(messageDBEntity, holder, 1, position);
                });

                holder.mReceiveItemVoiceGroup.setOnLongClickListener(v -> {
                    if (!mblEdit)
                        onLongClicked(messageDBEntity.getLocal_id(), messageDBEntity.getMsg_id());
                    return false;
                });
            }

            if (itemCheck) {
                holder.mReceiveItemCheck.setVisibility(View.VISIBLE);
            } else {
                checkState.clear();
                holder.mReceiveItemCheck.setVisibility(View.GONE);
            }
            holder.mReceiveItemCheck.setChecked(checkState.get(position) != null);
            holder.mReceiveItemCheck.setOnClickListener(v -> {
                if (checkState.get(position) == null) {
                    checkState.put(position, true);
                } else {
                    checkState.remove(position);
                }
                mOnItemCheckClickListener.onItemCheckClick(position, holder);
            });
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.turn_on_speaker_item) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            // Toggles the stored speaker preference. playVoice reads it when starting playback,
            // and initDialogView reads it to label the button.
            if (!SharedPreferenceUtils.getBoolean(context, "key_speaker_phone_on")) {
                openSpeaker();
            } else {
                closeSpeaker();
            }
        } else if (i == R.id.delete_item) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            if (emojiDialog != null) {
                if (emojiDialog.isShowing()) {
                    emojiDialog.dismiss();
                    emojiDialog = null;
                }
            }
            // The ids come from the tags set in initDialogView or initEmojiDialog. A missing local
            // id is stored as "". The listener for "message_single_delete_ok" reads both
            // preference keys to find the message.
            Button itemView = (Button) v;
            String local_id = (String) itemView.getTag(R.id.local_id);
            if (local_id != null) {
                SharedPreferenceUtils.putString(context, "key_local_id", local_id);
            } else {
                SharedPreferenceUtils.putString(context, "key_local_id", "");
            }
            String messags_id = (String) itemView.getTag(R.id.message_id);
            SharedPreferenceUtils.putString(context, "key_message_id", messags_id);
            CallBus.getInstance().post("message_single_delete_ok", null);
        } else if (i == R.id.more_item) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            if (emojiDialog != null) {
                if (emojiDialog.isShowing()) {
                    emojiDialog.dismiss();
                    emojiDialog = null;
                }
            }
            // Entering edit mode here does not refresh the list. The receiver of
            // "message_more_delete_ok" is left to update the screen.
            mblEdit = true;
            CallBus.getInstance().post("message_more_delete_ok", null);
        }
    }

    @Override
    public void CallEvent(String event, BaseResponse result, Object... params) {
        if (event.equals("callbus_http_download_file")) {
            // Clears the busy flag before checking the result, so a failed download still lets the
            // next tap try again.
            voiceStatus = 0;

            if (params != null && params.length > 0 && ((File) params[0]).exists()) {
                String fid = (String) params[2];
                if (!TextUtil.isEmpty(fid)) {
                    if (holder != null) {
                        holder.mReceiveProgress.setVisibility(View.GONE);
                        holder.mReceiveItemDuration.setVisibility(View.VISIBLE);
                    }
                    // The holder, message and side used here are the ones handleVoiceMail stored
                    // before it requested the download. A later tap on another message would
                    // replace them.
                    AudioEncryptUtil.encryptFile(getAmrFileByFid(fid).getAbsolutePath());
                    playVoice(messageDBEntity, interactiveType, holder, fid, (int) params[1]);
                }
            } else {
                // The cast requires the adapter's context to be an Activity.
                CommonUtil.showMessage((Activity) context, R.string.download_failed);
            }
        }
        if (event.equals("head_phones_tatus")) {
            // A value of 0 unmutes the mic and turns the speakerphone on, and 1 mutes the mic and
            // turns it off. Any other value, or empty params, changes nothing.
            if (params.length > 0 && ((int) params[0]) == 0) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(false);
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
            } else if (params.length > 0 && ((int) params[0]) == 1) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(true);
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * Must be called before downloads are requested, or CallEvent never runs. It must be paired
     * with unregisterDownLoad using the same event names.
     */
    void registerDownLoad() {
        CallBus.getInstance().register(new String[]{"callbus_http_download_file", "head_phones_tatus"}, this);
    }

    void unregisterDownLoad() {
        CallBus.getInstance().unregister(new String[]{"callbus_http_download_file", "head_phones_tatus"}, this);
    }

    /**
     * Keeps the caller's list reference without refreshing, so the caller must notify the adapter
     * afterwards.
     */
    public void setData(List<MessageDBEntity> list) {
        this.mList = list;
    }

    void setItemCheck(boolean itemCheck) {
        this.itemCheck = itemCheck;
    }

    public boolean isEdit() {
        return mblEdit;
    }

    public void setEdit(boolean edit) {
        mblEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Clears the highlight state only. Rows show it after the next refresh.
     */
    void clearPlayState() {
        playState.clear();
    }

    /**
     * Stops playback and clears all highlights. The icons are reset directly only on the last
     * stored holder, and other rows reset when they are next bound.
     */
    void stopVoicePlay() {
        voiceStatus = 0;
        playState.clear();
        AudioPlayerManager.stop();
        if (holder != null) {
            holder.mReceiveItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
            holder.mReceiveItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
            holder.mOutItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
            holder.mOutItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
        }
    }

    void setFirstMessage(boolean firstMessage) {
        isFirstMessage = firstMessage;
    }

    /**
     * When the sender is the device's kid, shows the kid's nickname, and otherwise the contact
     * identity text. With no device entity the name view is not changed.
     */
    private void setName(VoiceMailViewHolder holder, MessageDBEntity messageDBEntity) {
        DeviceEntity deviceEntity = null;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        }
        if (deviceEntity != null) {
            if (deviceEntity.kid.uid.equals(messageDBEntity.getFromWhere())) {
                holder.mReceiveItemName.setText(deviceEntity.kid.nickname);
            } else {
                String contactIdentity = getContactIdentity(messageDBEntity);
                holder.mReceiveItemName.setText(contactIdentity);
            }
        }
    }

    /**
     * Uses the same avatar order as the sent bubble, but takes the kid's own profile path when the
     * kid is the sender. With no device entity, nothing is drawn here.
     */
    private void setProfile(VoiceMailViewHolder holder, MessageDBEntity messageDBEntity) {
        DeviceEntity deviceEntity = null;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        }
        if (deviceEntity != null) {
            if (deviceEntity.kid.uid.equals(messageDBEntity.getFromWhere())) {
                if (!TextUtil.isEmpty(deviceEntity.kid.profile_absolute_path)) {
                    ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, deviceEntity.kid.profile_absolute_path);
                }
            } else {
                String profile = ContactPresenter.getInstance().getProfilePathByuid(deviceId, messageDBEntity.getFromWhere());
                if (!TextUtil.isEmpty(profile)) {
                    ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, profile);
                } else {
                    String identity = ContactPresenter.getInstance().getIdentityByuid(deviceId, messageDBEntity.getFromWhere());
                    try {
                        int res = CommonUtil.selectIdentity2Icon(Integer.valueOf(identity));
                        if (res != -1) {
                            ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, res);
                        } else {
                            ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, R.drawable.relationship_ic_other);
                        }
                    } catch (NumberFormatException e) {
                        ImageUtil.getInstance().displayCircle(holder.mReceiveItemImage, R.drawable.relationship_ic_other);
                    }
                }
            }
        }
    }

    /**
     * Returns "" when the contact has no identity. A numeric identity that
     * CommonUtil.selectIdentity maps to a string resource yields that string, and any other
     * identity text is returned as it is.
     */
    private String getContactIdentity(MessageDBEntity messageDBEntity) {
        String contact = ContactPresenter.getInstance().getIdentityByuid(deviceId, messageDBEntity.getFromWhere());
        String contactIdentity = "";
        if (!TextUtil.isEmpty(contact)) {
            try {
                int res = CommonUtil.selectIdentity(Integer.valueOf(contact));
                if (res != -1) {
                    contactIdentity = context.getString(res);
                } else {
                    contactIdentity = contact;
                }
            } catch (NumberFormatException e) {
                contactIdentity = contact;
            }
        }
        return contactIdentity;
    }


    void setOnItemCheckClickListener(OnItemCheckClickListener onItemCheckClickListener) {
        this.mOnItemCheckClickListener = onItemCheckClickListener;
    }

    /**
     * Only writes the preference. The audio route changes on the next playVoice call, which passes
     * this flag to AudioPlayerManager.
     */
    private void openSpeaker() {
        try {
            SharedPreferenceUtils.putBoolean(context, "key_speaker_phone_on", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeSpeaker() {
        try {
            SharedPreferenceUtils.putBoolean(context, "key_speaker_phone_on", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown before its window gets the custom layout, and findViewById runs on that
     * window. The ids passed in travel as button tags to onClick.
     */
    private void initDialogView(String local_id, String messages_id) {
        dialog = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(R.layout.message_more_layout);
            mSpeakerBtn = (Button) dialog.getWindow().findViewById(R.id.turn_on_speaker_item);
            if (SharedPreferenceUtils.getBoolean(context, "key_speaker_phone_on")) {
                mSpeakerBtn.setText(R.string.turn_off_speaker);
            } else {
                mSpeakerBtn.setText(R.string.turn_on_speaker);
            }

            Button delBtnItem = (Button) dialog.getWindow().findViewById(R.id.delete_item);
            delBtnItem.setTag(R.id.local_id, local_id);
            delBtnItem.setTag(R.id.message_id, messages_id);
            Button moreBtnItem = (Button) dialog.getWindow().findViewById(R.id.more_item);
            // The adapter handles all three buttons through onClick, which tells them apart by
            // view id.
            mSpeakerBtn.setOnClickListener(this);
            delBtnItem.setOnClickListener(this);

            moreBtnItem.setOnClickListener(this);
        }
    }

    /**
     * A second long click while the emoji dialog is showing only dismisses it.
     */
    private void onEmojiLongClicked(String local_id, String messages_id) {
        if ((emojiDialog != null) && emojiDialog.isShowing()) {
            emojiDialog.dismiss();
        } else {
            initEmojiDialog(local_id, messages_id);
        }
    }

    /**
     * The helper is built lazily once. The right-button listener is reset on every call so it
     * resends the message tapped this time.
     */
    private void initEmojiSendFailDialogView(MessageDBEntity messageDB) {
        if (emojiSendFailDialog == null) {
            emojiSendFailDialog = new DialogHelper(context, 0)
                    .setTitleText(context.getString(R.string.send_fail_request))
                    .setContentText(context.getString(R.string.send_fail_tint))
                    .setLeftBtnText(context.getString(R.string.no))
                    .setRightBtnText(context.getString(R.string.ok));
        }
        emojiSendFailDialog.setRightBtnClickListener(dialog -> {
                        // Posts the message for resending, then drops the helper, so the next
                        // failed-send tap builds a fresh one.
                        CallBus.getInstance().post("resend_emoji_message", null, messageDB);
                        if (emojiSendFailDialog != null) {
                            if (emojiSendFailDialog.isShowing()) {
                                emojiSendFailDialog.dismiss();
                                emojiSendFailDialog = null;
                            }
                        }
                    });
        emojiSendFailDialog.show();
    }

    private void initSendFailDialogView(MessageDBEntity message) {
        if (sendFailDialog == null) {
            sendFailDialog = new DialogHelper(context, 0)
                    .setTitleText(context.getString(R.string.send_fail_request))
                    .setContentText(context.getString(R.string.send_fail_tint))
                    .setLeftBtnText(context.getString(R.string.no))
                    .setRightBtnText(context.getString(R.string.ok));
        }
        sendFailDialog.setRightBtnClickListener(dialog -> {
                        CallBus.getInstance().post("resend_voice_message", null, message);
                        if (sendFailDialog != null) {
                            if (sendFailDialog.isShowing()) {
                                sendFailDialog.dismiss();
                                sendFailDialog = null;
                            }
                        }
                    });
        sendFailDialog.show();
    }

    /**
     * A long click while the dialog is showing only closes it. Otherwise the dialog opens and the
     * list is refreshed.
     */
    private void onLongClicked(String local_id, String messages_id) {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        initDialogView(local_id, messages_id);
        notifyDataSetChanged();
    }


    private void initEmojiDialog(String local_id, String messages_id) {
        emojiDialog = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        emojiDialog.show();
        emojiDialog.setCanceledOnTouchOutside(true);
        if (emojiDialog.getWindow() != null) {
            emojiDialog.getWindow().setContentView(R.layout.message_emoji_more_layout);

            Button delBtnItem = (Button) emojiDialog.getWindow().findViewById(R.id.delete_item);
            delBtnItem.setTag(R.id.local_id, local_id);
            delBtnItem.setTag(R.id.message_id, messages_id);
            Button moreBtnItem = (Button) emojiDialog.getWindow().findViewById(R.id.more_item);
            delBtnItem.setOnClickListener(this);
            moreBtnItem.setOnClickListener(this);
        }
    }

    private void onClickedVoiceMail(MessageDBEntity messageDBEntity, VoiceMailViewHolder holder, int type, int position) {
        handleVoiceMail(messageDBEntity, holder, type, position);
    }

    /**
     * A tap is ignored while voiceStatus is 7 or audio is playing, so only one download or
     * playback runs at a time. Sent messages play from the file named by local_id. Received ones
     * use the content as the file id and download it first when the file is missing.
     */
    private void handleVoiceMail(MessageDBEntity messageDBEntity, VoiceMailViewHolder holder, int interactiveType, int position) {
        // 7 marks a voice message being downloaded or played
        if (voiceStatus != 7 && !AudioPlayerManager.isPlaying()) {
            voiceStatus = 7;
            if (messageDBEntity.getFromWhere().equals(AccountPresenter.getInstance().getUid())) {
                playVoice(messageDBEntity, interactiveType, holder, messageDBEntity.getLocal_id(), position);
            } else {
                String fid = messageDBEntity.getContent();
                // The message, holder and side are stored before validation so CallEvent can use
                // them. An empty fid releases the busy flag at once.
                this.messageDBEntity = messageDBEntity;
                this.holder = holder;
                this.interactiveType = interactiveType;
                if (TextUtil.isEmpty(fid) || this.messageDBEntity == null) {
                    voiceStatus = 0;
                    return;
                }
                File file = getAmrFileByFid(fid);
                if (file == null) {
                    voiceStatus = 0;
                    return;
                }
                if (!file.exists()) {
                    holder.mReceiveProgress.setVisibility(View.VISIBLE);
                    holder.mReceiveItemDuration.setVisibility(View.GONE);
                    // The progress bar replaces the duration until the download event reaches
                    // CallEvent, which hides the bar and starts playback.
                    FilePresenter.getInstance().EventInterface(14741505, fid, position);
                } else {
                    playVoice(messageDBEntity, interactiveType, holder, fid, position);
                }
            }
        }
    }

    /**
     * local_id is the file key for getAmrFileByFid. interactiveType 1 means a received bubble and
     * 2 a sent one, and any other value does nothing.
     */
    private void playVoice(MessageDBEntity messageDBEntity, int interactiveType, VoiceMailViewHolder holder, String local_id, int position) {
        // Marks the row playing before the audio starts. A received message is also marked read
        // and saved, so its unread marker stays hidden on the next bind.
        this.interactiveType = 0;
        playState.put(position, true);
        if (interactiveType == 1) {
            holder.mReadStatusImage.setVisibility(View.GONE);
            messageDBEntity.setRead(true);
            messageDBEntity.save();
            holder.mReceiveItemVoiceImage.setBackgroundResource(R.drawable.message_listen_me);
            holder.mReceiveItemDuration.setTextColor(context.getResources().getColor(R.color.blue_btn));
            File file = getAmrFileByFid(local_id);
            if (file != null) {
                // The completion callback releases the busy flag, drops the highlight key and
                // refreshes the list. It also resets the icons on the captured holder directly,
                // since that view may not be rebound.
                AudioPlayerManager.playSound(file.getAbsolutePath(), SharedPreferenceUtils.getBoolean(context, "key_speaker_phone_on"), () -> {
                    voiceStatus = 0;
                    playState.remove(position);
                    notifyDataSetChanged();
                    holder.mReceiveItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
                    holder.mReceiveItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
                });
            }
        } else if (interactiveType == 2) {
            holder.mOutItemVoiceImage.setBackgroundResource(R.drawable.message_listen_me);
            holder.mOutItemDuration.setTextColor(context.getResources().getColor(R.color.blue_btn));
            File file = getAmrFileByFid(local_id);
            if (file != null) {
                AudioPlayerManager.playSound(file.getAbsolutePath(), SharedPreferenceUtils.getBoolean(context, "key_speaker_phone_on"), () -> {
                    voiceStatus = 0;
                    playState.remove(position);
                    notifyDataSetChanged();
                    holder.mOutItemVoiceImage.setBackgroundResource(R.drawable.message_listen_eachother);
                    holder.mOutItemDuration.setTextColor(context.getResources().getColor(R.color.describe_text_color));
                });
            } else {
                voiceStatus = 0;
            }
        }
    }

    /**
     * Maps a file id to <external storage>Files/voice/<fid>.amr, creating the directory when
     * needed. For example, fid "a1" gives .../Files/voice/a1.amr. It returns null only when the
     * directory cannot be created, and the returned file may not exist yet.
     */
    private File getAmrFileByFid(String fid) {
        File file = new File(FileUtil.getExternalStoragePath() + "Files/voice");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        String suffix = ".amr";
        String fileName = fid + suffix;
        File newFile = new File(file.getPath() + File.separator + fileName);
        return newFile;
    }

    /**
     * One holder serves both directions. setType hides the unused bubble, so every bind must call
     * it to clear what a recycled row showed before.
     */
    class VoiceMailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_message_group)
        LinearLayout mItemMessageGroup;
        @BindView(R.id.voice_mail_out_item)
        RelativeLayout mVoiceOutGroup;
        @BindView(R.id.voice_mail_receive_item)
        RelativeLayout mVoiceReceiveGroup;
        @BindView(R.id.voice_mail_item_time)
        TextView mVoiceItemTime;

        @BindView(R.id.voice_mail_out_item_check)
        CheckBox mOutItemCheck;
        @BindView(R.id.voice_mail_out_item_image)
        ImageView mOutItemImage;
        @BindView(R.id.voice_mail_out_item_name)
        TextView mOutItemName;
        @BindView(R.id.voice_mail_out_item_voice_layout)
        LinearLayout mOutItemVoiceGroup;
        @BindView(R.id.voice_mail_out_item_duration)
        TextView mOutItemDuration;
        @BindView(R.id.voice_mail_out_item_voice_image)
        ImageView mOutItemVoiceImage;

        @BindView(R.id.voice_mail_receive_item_check)
        CheckBox mReceiveItemCheck;
        @BindView(R.id.voice_mail_receive_item_image)
        ImageView mReceiveItemImage;
        @BindView(R.id.voice_mail_receive_item_name)
        TextView mReceiveItemName;
        @BindView(R.id.voice_mail_receive_item_voice_layout)
        LinearLayout mReceiveItemVoiceGroup;
        @BindView(R.id.voice_mail_receive_item_voice_image)
        ImageView mReceiveItemVoiceImage;
        @BindView(R.id.voice_mail_receive_item_duration)
        TextView mReceiveItemDuration;
        @BindView(R.id.voice_mail_read_status)
        ImageView mReadStatusImage;

        @BindView(R.id.out_emoji_image)
        GifView mOutEmojiImage;
        @BindView(R.id.out_emoji_group)
        LinearLayout mOutEmojiGroup;
        @BindView(R.id.voice_mail_send_failed)
        ImageView mOutVoiceSendFail;
        @BindView(R.id.out_voice_progress_bar)
        ProgressBar mOutVoiceProgress;
        @BindView(R.id.out_emoji_send_failed)
        ImageView mOutEmojiSendFail;
        @BindView(R.id.out_emoji_progress_bar)
        ProgressBar mOutEmojiProgress;

        @BindView(R.id.receive_emoji_image)
        GifView mReceiveEmojiImage;
        @BindView(R.id.receive_emoji_group)
        FrameLayout mReceiveEmojiGroup;
        @BindView(R.id.receive_voice_progress_bar)
        ProgressBar mReceiveProgress;
        @BindView(R.id.out_message_emoji_read_tv)
        TextView mReadEmojiText;
        @BindView(R.id.out_message_voice_read_tv)
        TextView mReadVoiceText;

        VoiceMailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * iType 1 shows the received bubble, and any other value shows the sent bubble. For sent
         * voice, status 100 shows the progress bar only once more than 90 seconds have passed
         * since ctime. For example, ctime 1000 and a current time of 1100 gives 100, which is over
         * 90. Sent emoji show progress for status 100 at any age. Status -100 shows the
         * failed-send icon.
         */
        private void setType(int iType, boolean voiceType, MessageDBEntity messageDBEntity) {
            if (iType == 1) {//Received message
                mVoiceReceiveGroup.setVisibility(View.VISIBLE);
                mVoiceOutGroup.setVisibility(View.GONE);
                mReceiveProgress.setVisibility(View.GONE);
                if (voiceType) {
                    mReceiveItemVoiceGroup.setVisibility(View.VISIBLE);
                    mReceiveEmojiGroup.setVisibility(View.GONE);
                } else {
                    mReceiveItemVoiceGroup.setVisibility(View.GONE);
                    mReceiveEmojiGroup.setVisibility(View.VISIBLE);
                }
            } else {//Sent message
                mVoiceReceiveGroup.setVisibility(View.GONE);
                mVoiceOutGroup.setVisibility(View.VISIBLE);
                if (voiceType) {
                    mOutItemVoiceGroup.setVisibility(View.VISIBLE);
                    mOutEmojiGroup.setVisibility(View.GONE);
                    mOutEmojiProgress.setVisibility(View.GONE);
                    mOutEmojiSendFail.setVisibility(View.GONE);
                    if ((messageDBEntity.getStatus() == 100) && (System.currentTimeMillis() / 1000 - messageDBEntity.getCtime() > 90)) {
                        mOutVoiceProgress.setVisibility(View.VISIBLE);
                        mOutVoiceSendFail.setVisibility(View.GONE);
                    } else if (messageDBEntity.getStatus() == -100) {
                        mOutVoiceProgress.setVisibility(View.GONE);
                        mOutVoiceSendFail.setVisibility(View.VISIBLE);
                    } else {
                        mOutVoiceProgress.setVisibility(View.GONE);
                        mOutVoiceSendFail.setVisibility(View.GONE);
                    }
                } else {
                    mOutItemVoiceGroup.setVisibility(View.GONE);
                    mOutVoiceProgress.setVisibility(View.GONE);
                    mOutVoiceSendFail.setVisibility(View.GONE);
                    mOutEmojiGroup.setVisibility(View.VISIBLE);
                    if (messageDBEntity.getStatus() == 100) {
                        mOutEmojiProgress.setVisibility(View.VISIBLE);
                        mOutEmojiSendFail.setVisibility(View.GONE);
                    } else if (messageDBEntity.getStatus() == -100) {
                        mOutEmojiProgress.setVisibility(View.GONE);
                        mOutEmojiSendFail.setVisibility(View.VISIBLE);
                    } else {
                        mOutEmojiProgress.setVisibility(View.GONE);
                        mOutEmojiSendFail.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * An empty string makes the time INVISIBLE so it still takes its space, and any other text
         * shows it.
         */
        public void setTime(String time) {
            mVoiceItemTime.setText(time);
            if (time.length() > 0) {
                mVoiceItemTime.setVisibility(View.VISIBLE);
            } else {
                mVoiceItemTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called after a row checkbox toggles its position in checkState, with that position and the
     * row's holder.
     */
    interface OnItemCheckClickListener {
        void onItemCheckClick(int position, VoiceMailViewHolder holder);
    }

}
