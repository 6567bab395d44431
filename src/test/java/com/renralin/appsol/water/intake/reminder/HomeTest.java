/*
 * Drives the home fragment of the main screen. Tapping the drink container logs the selected
 * container's volume, the change-glass grid picks another container, and the grid's last entry
 * opens a dialog that adds a custom one. The seeded database holds seven containers with the first
 * one selected, so grid position 7 is the add entry until a custom container pushes it along.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.models.ContainerModel;

import org.junit.Test;

/** Jobs 3 to 5: drinking from the home screen, changing the container and adding one. */
public class HomeTest extends AppTest {
    private View screen;

    private void openHome() {
        screen = launch(MainActivity.class).getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates view holders only once it is measured and laid out; the unbounded
     * height gives room for the positions used here.
     */
    private static void layOut(RecyclerView containers) {
        containers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        containers.layout(0, 0, 1000, containers.getMeasuredHeight());
    }

    /** Opens the container grid and taps the item at the position. */
    private Dialog tapContainer(int position) {
        click(screen, R.id.txt_change_glass);
        Dialog grid = dialog();
        RecyclerView containers = grid.findViewById(R.id.rv_containers);
        layOut(containers);
        containers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_container).performClick();
        // Idling lets any dialog the tap opens show, such as the custom volume dialog opened from
        // the add entry.
        idle(1);
        return grid;
    }

    @Test
    public void tappingTheContainerLogsDrinksAndShowsATip() {
        onboarded(1000);
        openHome();
        assertEquals("1000 ml", text(R.id.target_txt));
        assertTrue(text(R.id.txt_tip).length() > 0);

        // Each tap logs the selected container, 100 ml at first, so two taps give 200 ml, which is
        // 20 % of the 1000 ml goal.
        screen.findViewById(R.id.drink_container).performClick();
        screen.findViewById(R.id.drink_container).performClick();
        idle(2);
        assertEquals(200, db.getLogSum(today()));
        assertEquals("200 ml", text(R.id.progress_txt));
        assertEquals("20%", text(R.id.txt_actual_progress));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_today_history)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_history).getVisibility());
    }

    @Test
    public void homeOpensWithoutAGoalForToday() {
        // With no goal row for today, the screen still opens, with a zero total and the
        // empty-history text.
        db.getWritableDatabase().execSQL("delete from InTakeGoal");
        openHome();
        assertEquals("0 ml", text(R.id.progress_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_history).getVisibility());
    }

    @Test
    public void aPickedContainerBecomesTheSelectedOne() {
        onboarded(1000);
        openHome();
        // Position 0 is container id 1, which is already selected, so OK keeps it.
        Dialog grid = tapContainer(0);
        grid.findViewById(R.id.btnOk).performClick();
        assertEquals(1, db.getSelectedContainer().getContainer_id());

        // Position 4 is container id 5, a 200 ml one; OK saves it, closes the grid and updates the
        // volume label.
        grid = tapContainer(4);
        grid.findViewById(R.id.btnOk).performClick();
        idle(1);
        assertFalse(grid.isShowing());
        assertEquals(5, db.getSelectedContainer().getContainer_id());
        assertEquals("200ml", text(R.id.container_volume_txt));
    }

    @Test
    public void okWithNothingPickedChangesNothing() {
        onboarded(1000);
        openHome();
        click(screen, R.id.txt_change_glass);
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals(1, db.getSelectedContainer().getContainer_id());
    }

    @Test
    public void aCustomContainerIsConvertedAndSelected() {
        onboarded(1000);
        openHome();
        // Position 7 is the add entry after the seven seeded containers; the tap opens the volume
        // dialog, which becomes the latest dialog.
        RecyclerView grid = tapContainer(7).findViewById(R.id.rv_containers);
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.edt_volume)).setText("500");
        add.findViewById(R.id.btnOk).performClick();
        idle(1);

        ContainerModel added = db.getSelectedContainer();
        assertEquals(8, db.getContainers().size());
        assertEquals(500, added.getContainer_volume_ml());
        // 500 ml converts to 17 fl oz: 500 / 29.57 ≈ 16.9, which becomes 17.
        assertEquals(17, added.getContainer_volume_oz());
        assertEquals("500ml", text(R.id.container_volume_txt));

        // The grid holds the new container just before the add entry.
        layOut(grid);
        // The added container takes position 7, which pushes the add entry to position 8.
        TextView shown = grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.container_details);
        assertEquals("500ml", shown.getText().toString());
    }

    @Test
    public void anEmptyCustomVolumeAddsNothing() {
        onboarded(1000);
        openHome();
        tapContainer(7);
        Dialog add = dialog();
        // OK with the volume left empty closes the dialog, and the count stays at the seven seeded
        // containers.
        add.findViewById(R.id.btnOk).performClick();
        assertFalse(add.isShowing());
        assertEquals(7, db.getContainers().size());
    }
}
