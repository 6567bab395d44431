/*
 * Binds drink containers into a RecyclerView in which the last list entry acts as the
 * add-container button. Tapping a regular item makes it the only selected one and reports its id
 * with isInsert false. Tapping the last item opens a dialog that reads a volume, stores a new
 * container through SQLiteManager and inserts it just before the add entry. That new container
 * becomes the selection and its id is reported with isInsert true. Displayed volumes follow the
 * "user_goal_unit" preference, while the dialog's unit comes from today's GoalModel. The caller's
 * list is modified in place.
 */
package com.renralin.appsol.water.intake.reminder.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.models.ContainerModel;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContainerAdapter extends RecyclerView.Adapter<ContainerAdapter.ViewHolder> {
    /**
     * Shared with the caller and changed in place. Its last element must stay the add entry, so
     * the list needs at least one element.
     */
    private List<ContainerModel> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public ContainerAdapter(Context context, List<ContainerModel> list, ItemClickListener itemClickListener) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_container, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An is_selected value of 1 shows the selected image with dark text. Drawables are looked
        // up by name, and getIdentifier returns 0 for an unknown name.
        if (list.get(position).getIs_selected() == 1) {
            holder.container.setImageResource(mContext.getResources().
                    getIdentifier(list.get(position).getContainer_selected_image(), "drawable", mContext.getPackageName()));
            holder.container_details.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            holder.container.setImageResource(mContext.getResources().
                    getIdentifier(list.get(position).getContainer_image(), "drawable", mContext.getPackageName()));
            holder.container_details.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        }

        int volume;
        // The comparison ignores case and defaults to ml. Any unit other than ml shows the oz
        // volume.
        if (PreferenceUtils.getInstance(mContext).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML).equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
            volume = list.get(position).getContainer_volume_ml();
        } else {
            volume = list.get(position).getContainer_volume_oz();
        }
        holder.container_details.setText(String.valueOf(volume));
        // The last item is the "add container" button and shows no volume
        if (position != (list.size() - 1)) {
            // The unit is appended directly with no space. For example, 250 with the ml unit
            // becomes "250" followed by that unit string.
            String txt = String.format("%s%s", holder.container_details.getText(), PreferenceUtils.getInstance(mContext).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML));
            holder.container_details.setText(txt);
            holder.container_details.setVisibility(View.VISIBLE);
        } else {
            holder.container_details.setVisibility(View.INVISIBLE);
        }

        holder.container.setOnClickListener(view -> {
            // Uses the position captured at bind time and compares it with the item count at the
            // moment of the click.
            if (position == (getItemCount() - 1)) {
                launchDialog(mContext, position);
            } else {
                // All flags are cleared before one is set, so exactly one item is selected.
                // notifyDataSetChanged then rebinds every row so the images swap.
                for (ContainerModel item : list) {
                    item.setIs_selected(0);
                }
                list.get(position).setIs_selected(1);
                notifyDataSetChanged();
                itemClickListener.onItemClicked(String.valueOf(list.get(position).getContainer_id()), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView container;
        private TextView container_details;

        ViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.img_container);
            this.container_details = itemView.findViewById(R.id.container_details);
        }
    }

    /**
     * Receives the container id as a string; isInsert is true only for a container just created in
     * the dialog.
     */
    public interface ItemClickListener {
        void onItemClicked(String container_id, boolean isInsert);
    }

    private void launchDialog(final Context context, final int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_container);

        final EditText edtVolume = dialog.findViewById(R.id.edt_volume);
        final ImageView imgVolume = dialog.findViewById(R.id.img_container);
        final TextView unitView = dialog.findViewById(R.id.txt_intake_unit);

        final SQLiteManager dbHelper = SQLiteManager.getInstance(context);
        // Today's date in dd-MM-yyyy form is the key for getGoal, which can return null. In that
        // case the unit label keeps its layout text.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String date = df.format(new Date());
        final GoalModel item = dbHelper.getGoal(date);
        if (item != null) {
            unitView.setText(item.getIn_goal_unit());
        }

        edtVolume.requestFocus();
        edtVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text shows the empty container image. A positive number shows the filled
                // image, and zero shows the empty one again.
                if (s == null || s.toString().trim().equalsIgnoreCase("")) {
                    imgVolume.setImageResource(R.drawable.customized_container);
                } else {
                    int volume = Integer.parseInt(edtVolume.getText().toString());
                    if (volume > 0) {
                        imgVolume.setImageResource(R.drawable.customized_container_filled);
                    } else {
                        imgVolume.setImageResource(R.drawable.customized_container);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            try {
                // Blank input stores nothing and only dismisses the dialog.
                if (!edtVolume.getText().toString().trim().equalsIgnoreCase("")) {
                    ContainerModel add_container = new ContainerModel();
                    add_container.setContainer_image("customized_container");
                    add_container.setContainer_selected_image("customized_container_filled");
                    // The typed value is stored in the goal's unit, and the other unit is derived
                    // with Constants.UNIT_FLOZ_ML_CONSTANT. An ml value is divided by it, an oz
                    // value is multiplied by it, and each result is rounded.
                    if (item.getIn_goal_unit().equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                        add_container.setContainer_volume_ml(Integer.parseInt(edtVolume.getText().toString().trim()));
                        add_container.setContainer_volume_oz(Math.round(
                                Integer.parseInt(edtVolume.getText().toString().trim()) / Constants.UNIT_FLOZ_ML_CONSTANT));
                    } else {
                        add_container.setContainer_volume_oz(Integer.parseInt(edtVolume.getText().toString().trim()));
                        add_container.setContainer_volume_ml(Math.round(
                                Integer.parseInt(edtVolume.getText().toString().trim()) * Constants.UNIT_FLOZ_ML_CONSTANT));
                    }
                    // The new container is flagged selected before it is stored and reported.
                    add_container.setIs_selected(1);
                    int container_id = dbHelper.addContainer(add_container);
                    // Inserting at size - 1 keeps the add entry last. For example, with 4
                    // containers plus the add entry, the new item goes to index 4 and the add
                    // entry moves to 5.
                    list.add((list.size() - 1), add_container);
                    itemClickListener.onItemClicked(String.valueOf(container_id), true);
                    // The new container becomes the single selected item.
                    for (ContainerModel container : list) {
                        container.setIs_selected(container == add_container ? 1 : 0);
                    }
                    // After the insert, size - 2 is the new item's index; in the example above, 6
                    // - 2 = 4.
                    notifyItemInserted(list.size() - 2);

                    ((WaterIntakeApp) context.getApplicationContext()).showIntersitial((AppCompatActivity) mContext);
                }
                dialog.dismiss();


            } catch (Exception exp) {
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());

        // Touching outside does not close the dialog; only OK or Cancel dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
