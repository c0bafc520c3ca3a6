/*
 * Drives the dashboard's notifications section, opened with position 6, for a logged-in student.
 * It waits for two notices and checks the second row's text, date and attachment area. It then
 * follows that row's attachment to a file activity and checks that the data that activity hands on
 * begins like a PDF. Last, an item click on the same row must raise an alert carrying the notice's
 * full message.
 */
package com.tech.prayas;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.Activity.BookletFileContentActivity;
import com.zalvitec.Activity.DashBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestCase {

    @Test
    public void notificationsListTheStudentsNoticesAndATapShowsOne() throws Exception {
        login("1001");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class,
                new Intent(context(), DashBoard.class).putExtra("position", 6)).setup().get();
        final ListView list = (ListView) dashBoard.findViewById(R.id.notification_list);
        // Rows are read by index only after the adapter holds two items; reading earlier could hit
        // an empty or partly filled adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A null convertView makes the adapter inflate and bind a fresh row, so the checks see the
        // adapter's binding and not what the ListView has laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Physics Unit Test 1 on Saturday", ((TextView) row.findViewById(R.id.noticeText)).getText().toString());
        assertEquals("19 Dec, 2026", ((TextView) row.findViewById(R.id.noticedate)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear).getVisibility());
        // Only the notice with an attachment shows the linear area, so row 0, which has none, must
        // have it GONE while row 1 has it VISIBLE.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.linear).getVisibility());

        // The attachment is fetched from the portal and handed to a viewer.
        row.findViewById(R.id.attach).performClick();
        BookletFileContentActivity file = next(dashBoard, BookletFileContentActivity.class);
        // A one-element array lets the lambda store the intent it finds; the wait ends at the
        // first activity the file screen starts.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(file).getNextStartedActivity()) != null);
        assertEquals("application/pdf", view[0].getType());
        byte[] head = new byte[4];
        // Only four bytes are read from the content URI the viewer intent carries, enough to
        // compare with the four-character header below.
        context().getContentResolver().openInputStream(view[0].getData()).read(head);
        assertEquals("%PDF", new String(head));

        // The item click on row 1 is a separate path from the attachment button and must open the
        // full message in a dialog.
        shadowOf(list).performItemClick(1);
        assertEquals("Physics Unit Test 1 is on Saturday, 10:00 AM in Hall 1. The syllabus is attached.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
