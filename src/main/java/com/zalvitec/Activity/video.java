/*
 * Lists a fixed set of videos by title and opens Videocontent for the one tapped. onCreate builds
 * the list once with getVideoDetails and feeds its titles to an ArrayAdapter in the same order, so
 * a row position indexes both the shown titles and videoList. The tapped entry's code goes to
 * Videocontent as the "videocode" extra. The options menu's chapterback item closes the screen.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tech.prayas.R;
import com.zalvitec.Bean.Video_Bean;

import java.util.ArrayList;

public class video extends AppCompatActivity {
    ListView lv;
/**
 * The click handler reads from this field; onCreate fills it from getVideoDetails.
 */
ArrayList<Video_Bean>videoList;
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ActionBar ab = getSupportActionBar();

        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        // AppCompat's action bar has no title view to look up, so the title carries its colour.
        SpannableString actionBarTitle = new SpannableString("Videos");
        actionBarTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, actionBarTitle.length(), 0);
        ab.setTitle( actionBarTitle );

        setContentView( R.layout.video );

        lv = (ListView) findViewById( R.id.VideoList );
        videoList = getVideoDetails();
        ArrayList<String> titles = new ArrayList<String>();
        // Titles are copied in list order, so row n of the ListView is entry n of videoList.
        for (Video_Bean vb : videoList) {
            titles.add(vb.getTitle());
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));

        lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(video.this,Videocontent.class);
                // The entry is taken by position, not by title, because two entries share the
                // title "Amphoteric Metals" with different codes.
                intent.putExtra("videocode", videoList.get(position).getAppcode());
                startActivity(intent);
            }
        });
    }

    /**
     * Returns a new list on every call with five entries in a fixed order; nothing is loaded from
     * storage or the network.
     */
    private ArrayList<Video_Bean> getVideoDetails()
    {
       ArrayList<Video_Bean>videoList=new ArrayList<Video_Bean>();
       Video_Bean vd = new Video_Bean();
        vd.setTitle("Trick to remember Electro Chemical");
        vd.setAppcode("Nau0jcyQvLQ");
videoList.add(vd);
Video_Bean vb = new Video_Bean();
        vb.setTitle("Soda Lime Reaction");
        vb.setAppcode("BKWtBV6aE6s");
        videoList.add(vb);
Video_Bean ve = new Video_Bean();
        ve .setTitle("Trick to remember )");
        ve .setAppcode("KgrzU526Y5g");
        videoList.add(ve);
Video_Bean vf = new Video_Bean();
        vf .setTitle("Amphoteric Metals");
        vf .setAppcode("b4YmpTEYEf8");
        videoList.add(vf);
Video_Bean vo= new Video_Bean();
        vo.setTitle("Amphoteric Metals");
        vo.setAppcode("fyf3tEabXf4");
        videoList.add(vo);
        return videoList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chapterlist, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==R.id.chapterback){
            // Only chapterback closes the screen; every item still goes to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
