/*
 * Lists reminders with a label, an enable switch and a delete icon for each row. Toggling the
 * switch writes the inverted disabled flag to SQLiteManager and to the list entry. The first
 * toggle during this adapter's lifetime also shows an interstitial ad. Deleting removes the
 * reminder from the database and the list unless it is the only one left. Click handlers read the
 * row position from the holder when they fire, not when the row was bound.
 */
package com.renralin.appsol.water.intake.reminder.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;

import java.util.ArrayList;

public class ReminderScheduleAdapter extends RecyclerView.Adapter<ReminderScheduleAdapter.ViewHolder> {
    private ArrayList<Reminder> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Limits the interstitial to one showing per adapter instance, no matter how many switches are
     * toggled.
     */
    private boolean hasAdShown = false;

    public ReminderScheduleAdapter(Context context, ArrayList<Reminder> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_reminder_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.alarmTime.setText(list.get(position).getLabel());

        // Detach the listener of a recycled row before restoring the switch state
        holder.alarmSwitch.setOnCheckedChangeListener(null);
        // A disabled value of 1 shows the switch off; any other value shows it on.
        holder.alarmSwitch.setChecked(list.get(position).isDisabled() != 1);
        holder.alarmSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            try {
                // getAdapterPosition reflects rows shifted by earlier deletions, which the
                // bind-time position would not.
                int current = holder.getAdapterPosition();
                // Switching on stores 0 and switching off stores 1, in the database first and then
                // in the in-memory entry.
                SQLiteManager.getInstance(mContext).setReminderEnableDisable(list.get(current).getrId(), (b ? 0 : 1));
                list.get(current).setIsDisabled((b ? 0 : 1));

                if (!hasAdShown) {
                    ((WaterIntakeApp) mContext.getApplicationContext()).showIntersitial((AppCompatActivity) mContext);
                    hasAdShown = true;
                }
            } catch (Exception exp) {
            }
        });

        holder.alarmDelete.setOnClickListener(view -> {
            try {
                // At least one reminder is always kept
                if (getItemCount() > 1) {
                    int current = holder.getAdapterPosition();
                    SQLiteManager.getInstance(mContext).deleteReminder(list.get(current).getrId());
                    list.remove(current);
                    notifyItemRemoved(current);
                }
            } catch (Exception exp) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView alarmTime;
        private ImageView alarmDelete;
        private SwitchCompat alarmSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            this.alarmTime = itemView.findViewById(R.id.alarm_time);
            this.alarmDelete = itemView.findViewById(R.id.alarm_delete);
            this.alarmSwitch = itemView.findViewById(R.id.alarm_switch);
        }
    }


    /**
     * Builds a dialog from dialog_delete with the same window setup as the add-container dialog,
     * but attaches no click listeners.
     */
    private void launchDeleteDialog() {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);


        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public interface ItemClickListener {
        void onItemClicked(String container_id, boolean isInsert);
    }
}
