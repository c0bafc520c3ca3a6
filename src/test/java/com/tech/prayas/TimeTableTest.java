/*
 * Checks the dashboard's time-table page at position 5: stepping forward to a Sunday gives no
 * periods and the empty label, and the following day lists three entries, the first showing name,
 * subject with faculty, and time with room, and the third a break.
 */
package com.tech.prayas;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.Activity.DashBoard;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TimeTableTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void timeTableListsTheDaysPeriodsAndSaysWhenThereAreNone() throws Exception {
        login("1001");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class,
                new Intent(context(), DashBoard.class).putExtra("position", 5)).setup().get();
        TextView date = (TextView) dashBoard.findViewById(R.id.schedule_date);
        final ListView list = (ListView) dashBoard.findViewById(R.id.schedule_list);
        // next_day is clicked until the date label begins with the short day name Sun, whatever
        // date that turns out to be.
        while (!date.getText().toString().startsWith("Sun")) {
            dashBoard.findViewById(R.id.next_day).performClick();
        }
        // Called with a condition that holds at once, before the Sunday count is read.
        waitFor(() -> true);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.schedule_empty).getVisibility());

        dashBoard.findViewById(R.id.next_day).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, dashBoard.findViewById(R.id.schedule_empty).getVisibility());
        // getView builds the row from the adapter directly instead of reading a laid-out child, so
        // the row does not need to be on screen.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Period 1", text(first, R.id.periodname));
        assertEquals("Physics by R. K. Sharma", text(first, R.id.schedule_timing));
        assertEquals("09:00 AM - 09:50 AM at Room 101", text(first, R.id.tvschedule_faculty_Name));
        assertEquals("BREAK", text(list.getAdapter().getView(2, null, list), R.id.schedule_timing));
    }
}
