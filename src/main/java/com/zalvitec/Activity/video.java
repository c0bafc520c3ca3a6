package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Bean.Video_Bean;

import java.util.ArrayList;

/**
 * Lists videos and opens Videocontent with the chosen item's code passed as "videocode".
 */
public class video extends AppCompatActivity {
    ListView lv;
/**
 * The click handler reads from this field. getVideoDetails fills only its own local list, so the
 * field stays unassigned unless it is set somewhere else.
 */
ArrayList<Video_Bean>videoList;
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ActionBar ab = getSupportActionBar();

        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        // The platform's action bar title view is looked up by resource name. If it does not exist
        // in this layout, the lookup returns null and setTextColor throws.
        int actionBarTitle = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTitleView = (TextView) findViewById(actionBarTitle);
        ab.setTitle( "Videos" );
        actionBarTitleView.setTextColor(Color.WHITE);

        // The action bar is set up before the content view is set.
        setContentView( R.layout.video );

        lv = (ListView) findViewById( R.id.VideoList );

        // The position maps straight onto videoList, so the list adapter must use the same order.
        lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(video.this,Videocontent.class);
                intent.putExtra("videocode", videoList.get(position).getAppcode());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a fixed list of five entries. Each code is stored as given, and two entries share the
     * same title.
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

        // Only the chapterback menu item closes the screen. Other items fall through to the
        // default handling.
        if(item.getItemId()==R.id.chapterback){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
