/*
 * Connects MessageActivity's fields to views in its layout and routes five clickable views to
 * onViewsOnClick. The constructor finds each view by id in source and fails on a missing or
 * mistyped view. For each clickable view it keeps the view in a private field so unbind can detach
 * its listener. The listeners are ButterKnife's debouncing ones, so a second tap arriving right
 * after the first is dropped. unbind nulls every target field, removes the listeners, and may run
 * only once.
 */
package com.ralsadex.wearable.familywatch.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  /**
   * Cleared by unbind and used there as the already-unbound guard.
   */
  protected T target;

  /**
   * Each of these five fields holds a clickable view found in the constructor, kept only so unbind
   * can remove its click listener.
   */
  private View view2131493466;

  private View view2131493467;

  private View view2131493465;

  private View view2131494005;

  private View view2131494004;

  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener.
    View view;
    target.mUserGuideGroup = Utils.findRequiredViewAsType(source, R.id.message_user_guide, "field 'mUserGuideGroup'", RelativeLayout.class);
    target.mGuideOutItemBac = Utils.findRequiredViewAsType(source, R.id.guide_message_out_item_bac, "field 'mGuideOutItemBac'", FrameLayout.class);
    target.mGuideOutDurationTv = Utils.findRequiredViewAsType(source, R.id.guide_message_out_item_duration, "field 'mGuideOutDurationTv'", TextView.class);
    target.mGuideReceiveItemBac = Utils.findRequiredViewAsType(source, R.id.guide_message_receive_item_bac, "field 'mGuideReceiveItemBac'", FrameLayout.class);
    target.mGuideReceiveDurationTv = Utils.findRequiredViewAsType(source, R.id.guide_message_receive_item_duration, "field 'mGuideReceiveDurationTv'", TextView.class);
    target.mGuideEmojiOutBac = Utils.findRequiredViewAsType(source, R.id.guide_emoji_out_item_bac, "field 'mGuideEmojiOutBac'", FrameLayout.class);
    target.mGuideEmojiOutImage = Utils.findRequiredViewAsType(source, R.id.guide_out_emoji_image, "field 'mGuideEmojiOutImage'", GifView.class);
    target.mGuideEmojiReceiveBac = Utils.findRequiredViewAsType(source, R.id.guide_emoji_receive_item_bac, "field 'mGuideEmojiReceiveBac'", FrameLayout.class);
    target.mGuideEmojiReceiveImage = Utils.findRequiredViewAsType(source, R.id.guide_receive_emoji_image, "field 'mGuideEmojiReceiveImage'", GifView.class);
    target.mGuideOutArrow = Utils.findRequiredViewAsType(source, R.id.imageView_out_mask_arrow, "field 'mGuideOutArrow'", ImageView.class);
    target.mGuideOutText = Utils.findRequiredViewAsType(source, R.id.guide_out_text, "field 'mGuideOutText'", TextView.class);
    // findRequiredView followed by castView, rather than one typed lookup, because the raw view is
    // also needed for the listener and the stored field. The description names both the field and
    // the method, so the error for a missing view points at both.
    view = Utils.findRequiredView(source, R.id.message_out_guide_button, "field 'mGuideOutBtn' and method 'onViewsOnClick'");
    target.mGuideOutBtn = Utils.castView(view, R.id.message_out_guide_button, "field 'mGuideOutBtn'", Button.class);
    view2131493466 = view;
    // All five clickable views share onViewsOnClick, so the activity has to tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    target.mGuideReceiveArrow = Utils.findRequiredViewAsType(source, R.id.imageView_receive_mask_arrow, "field 'mGuideReceiveArrow'", ImageView.class);
    target.mGuideReceiveText = Utils.findRequiredViewAsType(source, R.id.guide_receive_text, "field 'mGuideReceiveText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_receive_guide_button, "field 'mGuideReceiveBtn' and method 'onViewsOnClick'");
    target.mGuideReceiveBtn = Utils.castView(view, R.id.message_receive_guide_button, "field 'mGuideReceiveBtn'", Button.class);
    view2131493467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    // Required lookups throw if any id is absent, so the layout must contain both the message and
    // single-message containers, the default displays and both recyclers.
    target.mMessageGroup = Utils.findRequiredViewAsType(source, R.id.message_frame_layout, "field 'mMessageGroup'", FrameLayout.class);
    target.mSingleMessageGroup = Utils.findRequiredViewAsType(source, R.id.single_message_frame_layout, "field 'mSingleMessageGroup'", FrameLayout.class);
    target.mDefaultDisplayGroup = Utils.findRequiredViewAsType(source, R.id.default_message_display_group, "field 'mDefaultDisplayGroup'", RelativeLayout.class);
    target.mDefaultSingleDisplayGroup = Utils.findRequiredViewAsType(source, R.id.default_single_message_display_group, "field 'mDefaultSingleDisplayGroup'", RelativeLayout.class);
    target.mVoiceFunctionGroup = Utils.findRequiredViewAsType(source, R.id.message_bottom_function_group, "field 'mVoiceFunctionGroup'", LinearLayout.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.emoji_rl, "field 'emojiLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.message_look_iv, "field 'mLookIv' and method 'onViewsOnClick'");
    target.mLookIv = Utils.castView(view, R.id.message_look_iv, "field 'mLookIv'", ImageView.class);
    view2131493465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    target.mSpeakTv = Utils.findRequiredViewAsType(source, R.id.message_speak_tv, "field 'mSpeakTv'", TextView.class);
    target.mVoiceDeleteGroup = Utils.findRequiredViewAsType(source, R.id.voice_mail_delete_layout, "field 'mVoiceDeleteGroup'", RelativeLayout.class);
    target.mMessageRecycler = Utils.findRequiredViewAsType(source, R.id.message_recycler, "field 'mMessageRecycler'", RecyclerView.class);
    target.mMessageSingleRecycler = Utils.findRequiredViewAsType(source, R.id.message_single_recycler, "field 'mMessageSingleRecycler'", RecyclerView.class);
    // The two delete views are bound for clicks only. No target field holds them, so their stored
    // view fields are the only reference to them.
    view = Utils.findRequiredView(source, R.id.voice_mail_delete_all, "method 'onViewsOnClick'");
    view2131494005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_mail_delete, "method 'onViewsOnClick'");
    view2131494004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding; any use of them
    // afterwards finds null.
    target.mUserGuideGroup = null;
    target.mGuideOutItemBac = null;
    target.mGuideOutDurationTv = null;
    target.mGuideReceiveItemBac = null;
    target.mGuideReceiveDurationTv = null;
    target.mGuideEmojiOutBac = null;
    target.mGuideEmojiOutImage = null;
    target.mGuideEmojiReceiveBac = null;
    target.mGuideEmojiReceiveImage = null;
    target.mGuideOutArrow = null;
    target.mGuideOutText = null;
    target.mGuideOutBtn = null;
    target.mGuideReceiveArrow = null;
    target.mGuideReceiveText = null;
    target.mGuideReceiveBtn = null;
    target.mMessageGroup = null;
    target.mSingleMessageGroup = null;
    target.mDefaultDisplayGroup = null;
    target.mDefaultSingleDisplayGroup = null;
    target.mVoiceFunctionGroup = null;
    target.emojiLayout = null;
    target.mLookIv = null;
    target.mSpeakTv = null;
    target.mVoiceDeleteGroup = null;
    target.mMessageRecycler = null;
    target.mMessageSingleRecycler = null;

    // Listeners are removed through the stored views rather than target fields, because the delete
    // views have no target field and the target fields were just nulled.
    view2131493466.setOnClickListener(null);
    view2131493466 = null;
    view2131493467.setOnClickListener(null);
    view2131493467 = null;
    view2131493465.setOnClickListener(null);
    view2131493465 = null;
    view2131494005.setOnClickListener(null);
    view2131494005 = null;
    view2131494004.setOnClickListener(null);
    view2131494004 = null;
  }
}
