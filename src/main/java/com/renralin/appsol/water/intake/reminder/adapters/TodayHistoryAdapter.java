/*
 * Shows a read-only list of logged intake entries. Each row has the log time, the volume text and
 * a container image found by drawable name. There is no click handling, and entries appear in the
 * order of the given list.
 */
package com.renralin.appsol.water.intake.reminder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.models.TodayHistory;

import java.util.List;

public class TodayHistoryAdapter extends RecyclerView.Adapter<TodayHistoryAdapter.ViewHolder> {
    private List<TodayHistory> list;
    private LayoutInflater mInflater;
    private Context mContext;

    public TodayHistoryAdapter(Context context, List<TodayHistory> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_today_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.time.setText(list.get(position).getLogTime());
        holder.volume.setText(list.get(position).getLogVolume());
        // The drawable is resolved by name at each bind; a name with no matching drawable yields
        // resource id 0.
        holder.container.setImageResource(mContext.getResources()
                .getIdentifier(list.get(position).getContainer_selected_image_id(), "drawable", mContext.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three row views once, so later binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time, volume;
        private ImageView container;

        ViewHolder(View itemView) {
            super(itemView);
            this.time = itemView.findViewById(R.id.txt_intake_time);
            this.volume = itemView.findViewById(R.id.txt_volume);
            this.container = itemView.findViewById(R.id.img_cont);
        }
    }
}
