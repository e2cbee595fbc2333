package com.ralsadex.wearable.familywatch.adddevice.country;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

import java.util.List;

/**
 * Rows of a country picker: name and dialling code; a tap reports the row's position.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private final LayoutInflater inflater;
    private final List<CountryEntity> countryList;
    private onItemClickListener listener;

    public CountryAdapter(Context context, List<CountryEntity> countryList) {
        this.inflater = LayoutInflater.from(context);
        this.countryList = countryList;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(inflater.inflate(R.layout.item_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.name.setText(countryList.get(position).getCountryName());
        holder.code.setText(countryList.get(position).getCountryCode());
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView code;

        CountryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.country_name_tv);
            code = (TextView) itemView.findViewById(R.id.country_code_tv);
            itemView.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.itemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface onItemClickListener {
        void itemClick(int position);
    }
}
