/*
 * Checks that the video list reached from dashboard position 8 has five items and that tapping the
 * second opens Videocontent with its embed address loaded in a WebView, and that the promotional
 * lecture reached from position 9 opens OnlineVideo in the same way.
 */
package com.tech.prayas;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.OnlineVideo;
import com.zalvitec.Activity.PromotionalLectures;
import com.zalvitec.Activity.Videocontent;
import com.zalvitec.Activity.video;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTestCase {

    /**
     * The position extra picks the dashboard screen: 8 leads to the video list and 9 to the
     * promotional lectures, each then reached through next().
     */
    private static DashBoard dashBoard(int position) {
        return Robolectric.buildActivity(DashBoard.class,
                new Intent(context(), DashBoard.class).putExtra("position", position)).setup().get();
    }

    @Test
    public void videosAndThePromotionalLectureOpenTheirPlayers() throws Exception {
        login("1001");
        video videos = next(dashBoard(8), video.class);
        ListView list = (ListView) videos.findViewById(R.id.VideoList);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Soda Lime Reaction", list.getAdapter().getItem(1));
        // Index 1 is the second item, whose title the line above checks.
        shadowOf(list).performItemClick(1);
        Videocontent player = next(videos, Videocontent.class);
        assertEquals("https://www.youtube.com/embed/BKWtBV6aE6s",
                shadowOf((WebView) player.findViewById(R.id.videoview)).getLastLoadedUrl());

        PromotionalLectures lectures = next(dashBoard(9), PromotionalLectures.class);
        lectures.findViewById(R.id.promotion_layout).performClick();
        OnlineVideo lecture = next(lectures, OnlineVideo.class);
        assertEquals("https://www.youtube.com/embed/akJFptzDXFU",
                shadowOf((WebView) lecture.findViewById(R.id.videoview)).getLastLoadedUrl());
    }
}
