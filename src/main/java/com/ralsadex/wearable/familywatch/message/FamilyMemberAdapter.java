/*
 * Feeds a RecyclerView with one row per family contact, each row showing a round portrait and a
 * text label. Rows come from contactEntities: setData appends to it and addContact extends it with
 * a kid's entry, and both refresh the whole list. onCreateViewHolder inflates the row layout, and
 * the holder binds its two views through ButterKnife. onBindViewHolder then fills the label first
 * and the portrait second from the contact at that position. Identity codes are mapped to text and
 * icons through CommonUtil, with a generic relationship icon as the fallback.
 */
package com.ralsadex.wearable.familywatch.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.KidEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.FamilyMemberViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty and only grows: setData and addContact append to it, and nothing in this class
     * removes entries.
     */
    private List<ContactEntity> contactEntities = new ArrayList<>();

    class FamilyMemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.family_member_iv)
        ImageView mMemberIv;
        @BindView(R.id.family_member_tv)
        TextView mMemberTv;

        FamilyMemberViewHolder(View itemView) {
            super(itemView);
            // Fills mMemberIv and mMemberTv through the matching _ViewBinding class, which throws
            // if the row layout lacks either id.
            ButterKnife.bind(this, itemView);
        }
    }

    FamilyMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows every contact twice. A
     * null list throws from addAll before any refresh happens.
     */
    public void setData(List<ContactEntity> data) {
        contactEntities.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Builds a contact from the kid's uid, nickname and portrait path, leaving its identity unset.
     * While the list is empty nothing is added and no refresh happens. Only the last entry is
     * compared: if its uid matches, just that entry's portrait path is updated, so repeated calls
     * for the same kid keep one row. Otherwise the new contact is appended, even if a matching uid
     * sits earlier in the list.
     */
    void addContact(KidEntity kidEntity) {
        ContactEntity contactEntity = new ContactEntity(null, null);
        contactEntity.uid = kidEntity.uid;
        contactEntity.nickname = kidEntity.nickname;
        contactEntity.profile_absolute_path = kidEntity.profile_absolute_path;
        if (contactEntities.size() == 0) {
            return;
        }
        if (!contactEntities.get(contactEntities.size() - 1).uid
                .equals(kidEntity.uid)) {
            contactEntities.add(contactEntity);
        } else {
            contactEntities.get(contactEntities.size() - 1).profile_absolute_path = kidEntity.profile_absolute_path;
        }
        notifyDataSetChanged();
    }

    @Override
    public FamilyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_family_caht_member, parent, false);
        return new FamilyMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FamilyMemberViewHolder holder, final int position) {
        ContactEntity contactEntity = contactEntities.get(position);
        setIdentity(holder, contactEntity);
        setPortrait(holder, contactEntity);
    }

    private void setPortrait(FamilyMemberViewHolder holder, ContactEntity contactEntity) {
        // Sets the generic icon first so a recycled row does not keep the previous contact's image
        // when no other branch replaces it.
        ImageUtil.getInstance().displayCircle(holder.mMemberIv, R.drawable.relationship_ic_other);
        if(!TextUtil.isEmpty(contactEntity.profile_absolute_path)) {
            ImageUtil.getInstance().displayCircle(holder.mMemberIv, contactEntity.profile_absolute_path);
        } else {
            try {
                // A null or non-numeric identity throws NumberFormatException here, and so does an
                // identity unset by addContact; all of these end on the generic icon, as does a
                // code that selectIdentity2Icon maps to -1.
                int drawableId = CommonUtil.selectIdentity2Icon(Integer.valueOf(contactEntity.identity));
                if(drawableId != -1) {
                    ImageUtil.getInstance().displayCircle(holder.mMemberIv, drawableId);
                } else {
                    ImageUtil.getInstance().displayCircle(holder.mMemberIv, R.drawable.relationship_ic_other);
                }
            } catch (NumberFormatException e1) {
                ImageUtil.getInstance().displayCircle(holder.mMemberIv, R.drawable.relationship_ic_other);
            }
        }
    }

    /**
     * Label order: identity text when the identity is a known number, otherwise the raw identity
     * string, with the "me" suffix when the uid is the signed-in account's. The nickname is used
     * only when the identity is empty. If both are empty, the text is cleared.
     */
    private void setIdentity(FamilyMemberViewHolder holder, ContactEntity contactEntity) {
        if (!TextUtil.isEmpty(contactEntity.identity)) {
            try {
                String identity = contactEntity.identity;
                // selectIdentity gives a string resource id, or -1 for a code it does not know. In
                // that case the raw identity text is shown below, for example "7" stays "7".
                int identityTxt = CommonUtil.selectIdentity(Integer.valueOf(identity));
                if (identityTxt != -1) {
                    String member = context.getString(identityTxt);
                    // Equality is called on the contact's uid, so the contact must carry a uid
                    // here.
                    if (contactEntity.uid.equals(AccountPresenter.getInstance().getUid())) {
                        member += context.getString(R.string.contact_me);
                        holder.mMemberTv.setText(member);
                    } else {
                        // Passing the resource id shows the same text as member, without the
                        // suffix.
                        holder.mMemberTv.setText(identityTxt);
                    }
                } else {
                    String member = contactEntity.identity;
                    if (contactEntity.uid.equals(AccountPresenter.getInstance().getUid())) {
                        member += context.getString(R.string.contact_me);
                        holder.mMemberTv.setText(member);
                    } else {
                        holder.mMemberTv.setText(member);
                    }
                }
            } catch (NumberFormatException e1) {
                String member = contactEntity.identity;
                if (contactEntity.uid.equals(AccountPresenter.getInstance().getUid())) {
                    member += context.getString(R.string.contact_me);
                    holder.mMemberTv.setText(member);
                } else {
                    holder.mMemberTv.setText(member);
                }
            }
        } else if (!TextUtil.isEmpty(contactEntity.nickname)) {
            holder.mMemberTv.setText(contactEntity.nickname);
        } else {
            // Clearing keeps a recycled row from showing the previous contact's label.
            holder.mMemberTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return contactEntities != null ? contactEntities.size() : 0;
    }
}
