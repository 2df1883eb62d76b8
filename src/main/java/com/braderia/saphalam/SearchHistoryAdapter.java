/*
 * A RecyclerView adapter showing each saved entry's register number and date of birth in a row. It
 * keeps the caller's list by reference, so changes the caller makes in place, followed by
 * notifyDataSetChanged, are what appear. Tapping a row passes that entry to the listener's search
 * method.
 */
package com.braderia.saphalam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.saphalam.models.SavedRegNo;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryView> {

    private final Context context;
    private final List<SavedRegNo> data;
    private final OnClickListener callback;

    public SearchHistoryAdapter(Context context, List<SavedRegNo> data, OnClickListener callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public HistoryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reg_no_history, parent, false);
        return new HistoryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryView holder, int position) {

        holder.reg_no.setText(data.get(position).getRegisterNo());
        holder.date_of_birth.setText(data.get(position).getDateOfBirth());
        // The click listener is replaced on each bind, so a recycled row reports the entry it was
        // last bound to.
        holder.itemView.setOnClickListener(view -> callback.search(data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the two text views found once when the row is inflated.
     */
    public static class HistoryView extends RecyclerView.ViewHolder {

        TextView reg_no, date_of_birth;


        public HistoryView(View itemView) {
            super(itemView);
            reg_no = itemView.findViewById(R.id.reg_no);
            date_of_birth = itemView.findViewById(R.id.date_of_birth);

        }
    }

    /**
     * search is invoked when a row is tapped with the entry for that row.
     */
    public interface OnClickListener {
        void search(SavedRegNo data);

        void delete(SavedRegNo data);
    }
}
