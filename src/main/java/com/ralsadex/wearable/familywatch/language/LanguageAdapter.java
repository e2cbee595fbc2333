/*
 * Shows a list of language strings, puts a tick on the current one and reports a tapped row's
 * string through OnItemClickListener. mLanguages is built as an entry-by-entry copy of
 * mShortLanguages, so the same index refers to the same entry in both lists. setCurLanguage
 * chooses the ticked index, and the caller must refresh the adapter afterwards. A listener must be
 * set before any row is tapped.
 */
package com.ralsadex.wearable.familywatch.language;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageItemViewHolder> {

    /**
     * Has the same entries in the same order as mShortLanguages, so a row's index can be used to
     * read either list.
     */
    private List<String> mLanguages;
    private List<String> mShortLanguages;
    private String mCurLang;
    /**
     * Stays -1 until setCurLanguage runs, so until then no row matches and none is ticked.
     */
    private int mCurLangPosition;
    private LanguageAdapter.OnItemClickListener mOnItemClickListener;

    LanguageAdapter(Context mContext,List<String> shortLanguages){
        this.mShortLanguages = shortLanguages;
        mCurLangPosition = -1;
        mCurLang = "English";
        // A null list becomes an empty one, which gives an item count of zero.
        if(mShortLanguages==null){
            mShortLanguages= new ArrayList<>();
        }
        mLanguages = new ArrayList<>();
        for(String shortLanguage : mShortLanguages){
            mLanguages.add(shortLanguage);
        }
    }

    @NonNull
    @Override
    public LanguageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_language_setting,parent,false);
        return new LanguageItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageItemViewHolder holder, int position) {
        // A row's text is set only when its label is non-empty.
        if(!TextUtil.isEmpty(mLanguages.get(position))){
            holder.mAppLanguageItemTv.setText(mLanguages.get(position));
        }

        // A null or empty current language resets the tick to the first row.
        if(mCurLang==null||mCurLang.isEmpty()){
            mCurLang = "English";
            mCurLangPosition = 0;
        }
        if (position == mCurLangPosition) {
            holder.mAppLanguageItemCheckedIv.setImageResource(R.drawable.general_tick);
        }else {
            // Rows that are not current get a white image, which clears a tick left over when a
            // holder is reused for another position.
            holder.mAppLanguageItemCheckedIv.setImageResource(R.color.white);
        }

        // The position is read when the tap happens rather than when the row is bound, so the
        // reported string matches the row's current place in the list.
        holder.mAppLanguageItemGroup.setOnClickListener(v -> mOnItemClickListener.onItemClick(mShortLanguages.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return mLanguages.size();
    }

    /**
     * Picks the first index whose entry exactly equals currentLanguage, and falls back to 0 when
     * nothing matches. For example, with ["en", "fr"], "fr" gives 1 and "de" gives 0. The caller
     * must call notifyDataSetChanged afterwards to redraw the tick.
     */
    void setCurLanguage(String currentLanguage){
        mCurLang = currentLanguage;
        int size = mShortLanguages.size();
        for(int i=0;i<size;i++){
            if(mShortLanguages.get(i).equals(mCurLang)){
                mCurLangPosition = i;
                return;
            }
        }
        mCurLangPosition = 0;
    }

    public void setOnItemClickListener(LanguageAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class LanguageItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.app_language_setting_item_group)
        RelativeLayout mAppLanguageItemGroup;
        @BindView(R.id.app_language_setting_item_checked_iv)
        ImageView mAppLanguageItemCheckedIv;
        @BindView(R.id.app_language_setting_item_tv)
        TextView mAppLanguageItemTv;

        LanguageItemViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String language);
    }
}
