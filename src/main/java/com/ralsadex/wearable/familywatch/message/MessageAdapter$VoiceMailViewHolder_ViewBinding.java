/*
 * Binds the views of a VoiceMailViewHolder to the views of its row layout by id, and clears those
 * bindings later. The constructor looks up each id under the source view, checks its type and
 * stores it in the matching holder field. unbind sets the same fields and the stored target to
 * null. The fields assigned here and in unbind must match the @BindView fields declared in
 * MessageAdapter.VoiceMailViewHolder, so adding or removing a bound view means editing both
 * methods here as well.
 */
package com.ralsadex.wearable.familywatch.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;

/**
 * The class name with a '$' and the '_ViewBinding' suffix is the name ButterKnife.bind looks for
 * when the holder constructor calls it, so renaming this class breaks the lookup. It implements
 * Unbinder so the caller can release the views afterwards.
 */
public class MessageAdapter$VoiceMailViewHolder_ViewBinding<T extends MessageAdapter.VoiceMailViewHolder> implements Unbinder {
  /**
   * Holds the holder whose fields are filled. It becomes null after unbind, and unbind uses that
   * null to detect a second call.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup searches only below source, which is the row's item
   * view. findRequiredViewAsType fails when an id is missing or the view has another class. The
   * quoted "field '...'" text names the holder field in that error.
   */
  @UiThread
  public MessageAdapter$VoiceMailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The expected class must match the declared field type. For example, mReceiveEmojiGroup is a
    // FrameLayout, while mOutEmojiGroup is a LinearLayout.
    target.mItemMessageGroup = Utils.findRequiredViewAsType(source, R.id.item_message_group, "field 'mItemMessageGroup'", LinearLayout.class);
    target.mVoiceOutGroup = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item, "field 'mVoiceOutGroup'", RelativeLayout.class);
    target.mVoiceReceiveGroup = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item, "field 'mVoiceReceiveGroup'", RelativeLayout.class);
    target.mVoiceItemTime = Utils.findRequiredViewAsType(source, R.id.voice_mail_item_time, "field 'mVoiceItemTime'", TextView.class);
    target.mOutItemCheck = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_check, "field 'mOutItemCheck'", CheckBox.class);
    target.mOutItemImage = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_image, "field 'mOutItemImage'", ImageView.class);
    target.mOutItemName = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_name, "field 'mOutItemName'", TextView.class);
    target.mOutItemVoiceGroup = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_voice_layout, "field 'mOutItemVoiceGroup'", LinearLayout.class);
    target.mOutItemDuration = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_duration, "field 'mOutItemDuration'", TextView.class);
    target.mOutItemVoiceImage = Utils.findRequiredViewAsType(source, R.id.voice_mail_out_item_voice_image, "field 'mOutItemVoiceImage'", ImageView.class);
    target.mReceiveItemCheck = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_check, "field 'mReceiveItemCheck'", CheckBox.class);
    target.mReceiveItemImage = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_image, "field 'mReceiveItemImage'", ImageView.class);
    target.mReceiveItemName = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_name, "field 'mReceiveItemName'", TextView.class);
    target.mReceiveItemVoiceGroup = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_voice_layout, "field 'mReceiveItemVoiceGroup'", LinearLayout.class);
    target.mReceiveItemVoiceImage = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_voice_image, "field 'mReceiveItemVoiceImage'", ImageView.class);
    target.mReceiveItemDuration = Utils.findRequiredViewAsType(source, R.id.voice_mail_receive_item_duration, "field 'mReceiveItemDuration'", TextView.class);
    target.mReadStatusImage = Utils.findRequiredViewAsType(source, R.id.voice_mail_read_status, "field 'mReadStatusImage'", ImageView.class);
    target.mOutEmojiImage = Utils.findRequiredViewAsType(source, R.id.out_emoji_image, "field 'mOutEmojiImage'", GifView.class);
    target.mOutEmojiGroup = Utils.findRequiredViewAsType(source, R.id.out_emoji_group, "field 'mOutEmojiGroup'", LinearLayout.class);
    target.mOutVoiceSendFail = Utils.findRequiredViewAsType(source, R.id.voice_mail_send_failed, "field 'mOutVoiceSendFail'", ImageView.class);
    target.mOutVoiceProgress = Utils.findRequiredViewAsType(source, R.id.out_voice_progress_bar, "field 'mOutVoiceProgress'", ProgressBar.class);
    target.mOutEmojiSendFail = Utils.findRequiredViewAsType(source, R.id.out_emoji_send_failed, "field 'mOutEmojiSendFail'", ImageView.class);
    target.mOutEmojiProgress = Utils.findRequiredViewAsType(source, R.id.out_emoji_progress_bar, "field 'mOutEmojiProgress'", ProgressBar.class);
    target.mReceiveEmojiImage = Utils.findRequiredViewAsType(source, R.id.receive_emoji_image, "field 'mReceiveEmojiImage'", GifView.class);
    target.mReceiveEmojiGroup = Utils.findRequiredViewAsType(source, R.id.receive_emoji_group, "field 'mReceiveEmojiGroup'", FrameLayout.class);
    target.mReceiveProgress = Utils.findRequiredViewAsType(source, R.id.receive_voice_progress_bar, "field 'mReceiveProgress'", ProgressBar.class);
    target.mReadEmojiText = Utils.findRequiredViewAsType(source, R.id.out_message_emoji_read_tv, "field 'mReadEmojiText'", TextView.class);
    target.mReadVoiceText = Utils.findRequiredViewAsType(source, R.id.out_message_voice_read_tv, "field 'mReadVoiceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copies the field into a local and checks it first, so a second unbind throws instead of
    // writing nulls into a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field drops the holder's references to the row's views. After this, any
    // holder code that touches these fields would throw NullPointerException.
    target.mItemMessageGroup = null;
    target.mVoiceOutGroup = null;
    target.mVoiceReceiveGroup = null;
    target.mVoiceItemTime = null;
    target.mOutItemCheck = null;
    target.mOutItemImage = null;
    target.mOutItemName = null;
    target.mOutItemVoiceGroup = null;
    target.mOutItemDuration = null;
    target.mOutItemVoiceImage = null;
    target.mReceiveItemCheck = null;
    target.mReceiveItemImage = null;
    target.mReceiveItemName = null;
    target.mReceiveItemVoiceGroup = null;
    target.mReceiveItemVoiceImage = null;
    target.mReceiveItemDuration = null;
    target.mReadStatusImage = null;
    target.mOutEmojiImage = null;
    target.mOutEmojiGroup = null;
    target.mOutVoiceSendFail = null;
    target.mOutVoiceProgress = null;
    target.mOutEmojiSendFail = null;
    target.mOutEmojiProgress = null;
    target.mReceiveEmojiImage = null;
    target.mReceiveEmojiGroup = null;
    target.mReceiveProgress = null;
    target.mReadEmojiText = null;
    target.mReadVoiceText = null;

    // Clearing target last marks the binding as used up. It is what makes the check at the top of
    // unbind reject a repeat call.
    this.target = null;
  }
}
