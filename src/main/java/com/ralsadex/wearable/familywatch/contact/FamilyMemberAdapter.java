/*
 * Fills a RecyclerView with one row per ContactEntity, each showing a relationship label, an
 * avatar, an admin tag and a heart icon. The owner supplies the list with setDate, the VF mode
 * with setVF, and two optional callbacks. onBindViewHolder fills the row through the holder's
 * setData, then sets the heart's visibility and attaches the callbacks, which receive the contact
 * at the bound position. The list must be set before the adapter is attached, because getItemCount
 * reads it directly.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.FamilyMemberViewHolder> {

	private Context mContext;

	public FamilyMemberAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * When true, the heart icon is hidden on every row. It is read at bind time, so a change only
	 * shows after the rows are bound again.
	 */
	private boolean isVF;

	public void setVF(boolean VF) {
		this.isVF = VF;
	}

	class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

		ImageView urgentContactPerson_cb;
		ImageView AvatarHave_iv;
		TextView Type_tv;
		TextView isMaster_tv;

		public FamilyMemberViewHolder(View itemView) {
			super(itemView);
			urgentContactPerson_cb = (ImageView) itemView.findViewById(R.id.item_urgent_contact_person_cb);
			AvatarHave_iv = (ImageView) itemView.findViewById(R.id.Avatar_have_iv);
			Type_tv = (TextView) itemView.findViewById(R.id.family_member_type_tv);
			isMaster_tv = (TextView) itemView.findViewById(R.id.is_master_tv);
		}

		/**
		 * The label comes from CommonUtil.selectIdentity on the numeric identity. A result other
		 * than -1 is used as a string resource id, while -1 or a non-numeric identity
		 * (NumberFormatException) shows the raw identity text; for example, identity "abc" skips
		 * the lookup and is printed as is.
		 */
		public void setData(ContactEntity date) {

			if (date.flag == 256) {
				urgentContactPerson_cb.setImageResource(R.drawable.member_heart_on);
			} else {
				urgentContactPerson_cb.setImageResource(R.drawable.member_heart_off);
			}
			try {
				int identity = CommonUtil.selectIdentity(Integer.valueOf(date.identity));
				if(identity!=-1){
					Type_tv.setText(identity);
				}else {
					Type_tv.setText(date.identity);
				}
			}catch (NumberFormatException e){
				Type_tv.setText(date.identity);
			}
			// A row whose uid equals the signed-in account's uid gets the button_menu_me string
			// appended in parentheses after the label.
			if (!TextUtils.isEmpty(AccountPresenter.getInstance().getUid()) && AccountPresenter.getInstance().getUid().equals(date.uid)) {
				Type_tv.setText(Type_tv.getText() + " (" + mContext.getString(R.string.button_menu_me) + ")");
			}
			// A profile path comes first. Without one, the icon follows the same identity parsing
			// as the label and falls back to the generic relationship icon on -1 or a non-numeric
			// identity.
			if (!TextUtil.isEmpty(date.profile_absolute_path)) {
				ImageUtil.getInstance().displayCircle(AvatarHave_iv, date.profile_absolute_path);
			} else {
				try {
					int icon = CommonUtil.selectIdentity2Icon(Integer.valueOf(date.identity));
					if(icon!=-1){
						ImageUtil.getInstance().displayCircle(AvatarHave_iv,icon);
					}else {
						ImageUtil.getInstance().displayCircle(AvatarHave_iv,R.drawable.relationship_ic_other);
					}
				}catch (NumberFormatException e){
					ImageUtil.getInstance().displayCircle(AvatarHave_iv,R.drawable.relationship_ic_other);
				}
			}
			if (date.admin) {
				isMaster_tv.setText(R.string.master);
			} else {
				isMaster_tv.setText("");
			}
		}
	}

	private List<ContactEntity> mList;
	private OnItemClickListener mOnItemClickListener = null;
	private OnEmergencyContactClickListener mOnEmergencyContactClickListener = null;
	private boolean isAdmin = false;

	@Override
	public FamilyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false);
		FamilyMemberViewHolder holder = new FamilyMemberViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final FamilyMemberViewHolder holder, final int position) {
		// setData already chose the heart image. The lines below repeat that choice and then set
		// its visibility, which setData does not touch.
		holder.setData(mList.get(position));
		holder.urgentContactPerson_cb.setVisibility(View.GONE);
		if (mOnItemClickListener != null) {
			// The lambda captures position at bind time and looks the contact up again in mList
			// when clicked.
			holder.itemView.setOnClickListener((View v) -> mOnItemClickListener.onItemClick(holder.itemView, mList.get(position)));
		}
		if(isVF){
			holder.urgentContactPerson_cb.setVisibility(View.GONE);
		}else {
			holder.urgentContactPerson_cb.setVisibility(View.VISIBLE);
		}

		if (mList.get(position).flag == 256) {
			holder.urgentContactPerson_cb.setImageResource(R.drawable.member_heart_on);
		} else {
			holder.urgentContactPerson_cb.setImageResource(R.drawable.member_heart_off);
		}
		// The tag lets the emergency listener read the contact straight from the clicked view.
		holder.urgentContactPerson_cb.setTag(mList.get(position));
		// A callback set after a row is bound reaches that row only when it is bound again.
		if (this.mOnEmergencyContactClickListener != null) {
			holder.urgentContactPerson_cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnEmergencyContactClickListener.onClick(v, mList.get(position));
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setDate(List<ContactEntity> list) {
		this.mList = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void setEmergencyContactClickListener(OnEmergencyContactClickListener listener) {
		this.mOnEmergencyContactClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, ContactEntity date);

	}

	public interface OnEmergencyContactClickListener {
		void onClick(View v, ContactEntity date);

	}

}
