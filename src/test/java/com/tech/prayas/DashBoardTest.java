/*
 * Checks the dashboard's side drawer. With student 1001 logged in, the dashboard opens on
 * TestCenter. Picking drawer rows then either swaps the fragment in frame_container along with the
 * action bar title, or starts the video activity. Rows are picked by list position, so positions 3
 * and 8 follow the drawer's list order.
 */
package com.tech.prayas;

import android.content.Intent;
import android.widget.ListView;

import com.zalvitec.Activity.BookletListStudyMaterial;
import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.TestCenter;
import com.zalvitec.Activity.video;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DashBoardTest extends AppTestCase {

    @Test
    public void drawerOpensEachSectionUnderItsTitle() throws Exception {
        login("1001");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
        waitFor(() -> dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TestCenter);
        assertEquals("Test Center", dashBoard.customActionBarAll.actionbartitle.getText().toString());

        dashBoard.customActionBarAll.linear_drawerclick.performClick();
        ListView sections = (ListView) dashBoard.findViewById(R.id.list_slidermenu);
        // The row's label is checked before the click, so a change in list order fails here rather
        // than opening the wrong section.
        assertEquals("Study Material", sections.getItemAtPosition(3));
        sections.performItemClick(null, 3, 3);
        waitFor(() -> dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BookletListStudyMaterial);
        assertEquals("Study Material", dashBoard.customActionBarAll.actionbartitle.getText().toString());

        // Row 8 starts an activity instead of swapping a fragment, and next checks that it is
        // video.
        sections.performItemClick(null, 8, 8);
        next(dashBoard, video.class);
    }
}
