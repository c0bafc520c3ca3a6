/*
 * Binds a list of TestItem values, with code, name, duration and maximum marks, into the text
 * views of test_popup_layout, which is shown inside a PopupWindow. getView creates and shows that
 * popup only when it is given no view to reuse, and keeps the latest popup in pwindow. With a
 * recycled view it just rewrites the texts held in that view's ViewTestHolder.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Bean.TestItem;

import java.util.ArrayList;

public class TestPopUpAdapter extends BaseAdapter {
    private ArrayList<TestItem> testItems;
    private Context context;
    /**
     * Holds only the most recent popup, so the next inflation can dismiss it before showing a new
     * one.
     */
    private PopupWindow pwindow;

    public TestPopUpAdapter(ArrayList<TestItem> l, Context ctx) {
        this.testItems = l;
        this.context = ctx;

    }

    public int getCount() {
        return testItems.size();
    }

    public Object getItem(int pos) {
        return testItems.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View v, ViewGroup vg) {
        ViewTestHolder holder;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.test_popup_layout, null);
            // A 300 by 370 pixel modal popup is shown every time a new view is needed; it takes the
            // place of the one shown before.
            if (pwindow != null)
                pwindow.dismiss();
            pwindow = new PopupWindow(layout, 300, 370, true);
            // Centered on the screen with zero x and y offsets.
            pwindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
            holder = new ViewTestHolder();
            holder.tTestcode = (TextView) layout.findViewById(R.id.tTestCode);
            holder.tTestExam = (TextView) layout.findViewById(R.id.tTestExam);
            holder.tTestDuration = (TextView) layout.findViewById(R.id.tTestDuratio);
            holder.tTestMarks = (TextView) layout.findViewById(R.id.tTestMarks);
            layout.setTag(holder);
        } else {
            // A recycled view gets no popup; only the texts of the views in its tag change.
            holder = (ViewTestHolder) v.getTag();
        }
        holder.tTestcode.setText(testItems.get(pos).getTestCode());
        // The test name goes into the exam view.
        holder.tTestExam.setText(testItems.get(pos).getTestName());
        holder.tTestDuration.setText(testItems.get(pos).getDuration());
        holder.tTestMarks.setText(testItems.get(pos).getMaxMarks());

        return null;
    }

    static class ViewTestHolder {
        TextView tTestcode, tTestExam, tTestDuration, tTestMarks;
    }
}
