/*
 * Builds each row in code as a padded TextView, binds an item's title into it, and reports taps to
 * the one listener set through setOnItemClickListener. The tap passes the view, the item and its
 * current position. The list is held by reference, so outside changes show only after a notify
 * call.
 */
package com.ixtero.creditme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.creditme.model.Items;

import java.util.List;

/**
 * Shows the title of each item in a row; a tap on a row reports that item.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Items obj, int position);
    }

    private final Context context;
    private final List<Items> items;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public ItemsAdapter(Context context, List<Items> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16 dp to pixels and truncates the result: density 2.0 gives 32 and density 1.5
        // gives 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Items obj = items.get(position);
        holder.titleTv.setText(obj.getTitle());
        // Set on every bind, so a recycled row's new listener replaces its old one.
        holder.titleTv.setOnClickListener(v -> {
            // The position is read at tap time because the bound position can go stale after
            // inserts or removals; it is -1 (NO_POSITION) for a row being removed. obj is the item
            // captured at bind.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, obj, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        ViewHolder(TextView itemView) {
            super(itemView);
            titleTv = itemView;
        }
    }
}
