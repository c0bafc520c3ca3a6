/*
 * Renders one page of the section-wise result pager: a column chart plus a per-section list, both
 * built from the section list held by the parent SectionWiseFragment. The integer "position"
 * argument picks the page kind. onCreateView reads it, sizes the chart and builds the list through
 * addSections. For kinds 0 and 1 it then sets the column and subcolumn counts before
 * generateSubcolumnsData builds the chart. Kind 0 groups bars by answer outcome with one bar per
 * section, kind 1 groups bars by section with Your, Average and High bars, and kind 2 hides the
 * chart and shows only the list.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.prayas.R;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class SectionQuesCountSubFragment extends Fragment{
	private ListView listview1;
	/**
	 * Container that addSections fills with one inflated row per section; it is cleared before
	 * filling.
	 */
	private LinearLayout linear_sectionlist;

	private ColumnChartView chart;
	private ColumnChartData data;
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasLabels = true;
	private boolean hasLabelForSelected = false;
	/**
	 * Chart shape, as bars per column and columns per chart; onCreateView overwrites both for page
	 * kinds 0 and 1 before generateSubcolumnsData reads them.
	 */
	private int numSubcolumns = 3;
	private int numColumns = 10;
	/**
	 * Same list object as the parent fragment's arrayList, not a copy; its string fields are
	 * parsed to floats for the chart.
	 */
	private ArrayList<SectionWise_bean> arrayListsub;
	/**
	 * Legend strip above the chart; generateSubcolumnsData clears it and addItems appends to it.
	 */
	private LinearLayout linearLayout;
	/**
	 * Page kind from the "position" argument: 0 answer counts, 1 score comparison, 2 peer indices.
	 */
	private int type;
	/**
	 * Taken from the activity's system service and used by both addSections and addItems to
	 * inflate rows.
	 */
	private LayoutInflater inflater;
	private TableLayout table;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sectionwise_sub_fragment, container, false);
        // Must be set before addSections runs below, because both row builders inflate through
        // this field.
        this.inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = getArguments().getInt("position");
		  chart = (ColumnChartView) rootView.findViewById(R.id.chart);
		DisplayMetrics displayMetrics=new DisplayMetrics();
	      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	      int screenHeight=displayMetrics.heightPixels;
		   linearLayout = (LinearLayout) rootView.findViewById(R.id.linear_sectionname);
		   linear_sectionlist = (LinearLayout)rootView.findViewById(R.id.linear_sectionlist);
		   LinearLayout.LayoutParams para=(LinearLayout.LayoutParams) chart.getLayoutParams();
		   // The chart takes half the display height; a 1920-pixel-tall screen gives a 960-pixel
		   // chart.
		   para.height=screenHeight/2;
		// Requires the parent fragment to be a SectionWiseFragment, or the cast throws; the list
		// must already be filled because addSections reads it on the next line.
		arrayListsub = ((SectionWiseFragment) this.getParentFragment()).arrayList;
		addSections();
		// Kind 0 makes three columns (Correct, Incorrect, Left), each with one bar per section, so
		// four sections give 3 columns of 4 bars.
		if(type==0)
		{
			numSubcolumns = ((SectionWiseFragment) this.getParentFragment()).arrayList.size();
			numColumns=3;
			generateSubcolumnsData();
		}
		else if(type==1)
		{
			numSubcolumns = 3;
			numColumns = ((SectionWiseFragment) this.getParentFragment()).arrayList.size();
			generateSubcolumnsData();
		}else if (type==2)
		{
			// Kind 2 has no chart data; only the list built by addSections is shown.
			chart.setVisibility(View.GONE);
		}
		
		return rootView;
	}
	    
	   
	/**
	 * Builds the chart model from arrayListsub using numColumns and numSubcolumns, labels the X
	 * axis with one AxisValue per column at index i, and installs the result on the chart.
	 */
	private void generateSubcolumnsData() {
		   	List<Column> columns = new ArrayList<Column>();
	   	List<SubcolumnValue> values;
	   	List<AxisValue> axisValues = new ArrayList<AxisValue>();
		   // Cleared so that legend entries added by addItems do not pile up.
		   linearLayout.removeAllViews();
		if(type==0) {

			// Column index i picks the field read from every section: 0 CorrectAns, 1 InCorrect, 2
			// Left. Each is parsed with Float.parseFloat, which throws on a non-numeric string.
			for (int i = 0; i < numColumns; ++i) {
				values = new ArrayList<SubcolumnValue>();
				String name = "";
				for (int j = 0; j < numSubcolumns; ++j) {
					if (i == 0) {
						name = "Correct";
						// Subcolumn colour j matches the section-name colour COLORS[t] used in
						// addSections, so the list doubles as the legend for this chart.
						SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).CorrectAns), ChartUtils.COLORS[j % ChartUtils.COLORS.length]);
						subcolumnValue.update(1);
						values.add(subcolumnValue);
					}
					if  (i == 1) {
						name = "Incorrect";
						SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).InCorrect), ChartUtils.COLORS[j % ChartUtils.COLORS.length]);
						subcolumnValue.update(1);
						values.add(subcolumnValue);
					}
					if(i==2){
						name = "Left";
						SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).Left), ChartUtils.COLORS[j % ChartUtils.COLORS.length]);
						subcolumnValue.update(1);
						values.add(subcolumnValue);
					}
				}

				AxisValue axisValue = new AxisValue(i);
				axisValue.setLabel(name);

				axisValues.add(axisValue);

				Column column = new Column(values);
				column.setHasLabels(hasLabels);
				column.setHasLabelsOnlyForSelected(hasLabelForSelected);
				columns.add(column);
			}
		}else if(type==1){
			for (int i = 0; i < numColumns; ++i) {
				values = new ArrayList<SubcolumnValue>();
				// Bars use fixed palette slots 0, 1 and 2 so that they match the legend entries
				// added below.
				SubcolumnValue subcolumnValue1 = new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).Your), ChartUtils.COLORS[0]);
				values.add(subcolumnValue1);
				SubcolumnValue subcolumnValue2 = new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).Average), ChartUtils.COLORS[1]);
				values.add(subcolumnValue2);
				SubcolumnValue subcolumnValue3 = new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).High), ChartUtils.COLORS[2]);
				values.add(subcolumnValue3);
				// Legend entries are added only while handling the first section, so each of the
				// three appears once.
				if(i==0) {
					addItems(ChartUtils.COLORS[0], "Your");
					addItems(ChartUtils.COLORS[1], "Average");
					addItems(ChartUtils.COLORS[2], "High");
				}

				AxisValue axisValue = new AxisValue(i);
				// Each column is labelled with its section name.
				axisValue.setLabel(arrayListsub.get(i).Name);

				axisValues.add(axisValue);

				Column column = new Column(values);
				column.setHasLabels(hasLabels);
				column.setHasLabelsOnlyForSelected(hasLabelForSelected);
				columns.add(column);
			}
		}

		   data = new ColumnChartData(columns);

		   // With axes on, the X axis shows the labels built above at positions 0 to numColumns-1,
		   // and the Y axis draws horizontal grid lines.
		   if (hasAxes) {
			   Axis axisX = new Axis();
			   Axis axisY = new Axis().setHasLines(true);
			   if (hasAxesNames) {
				   axisX.setName("Axis X");
				   axisY.setName("Axis Y");
			   }
			   axisX.setValues(axisValues);
			   data.setAxisXBottom(axisX);
			   data.setAxisYLeft(axisY);
		   } else {
			   data.setAxisXBottom(null);
			   data.setAxisYLeft(null);
		   }

		   chart.setColumnChartData(data);
		   // Horizontal zoom plus container scrolling let a wide chart, such as many sections in
		   // kind 1, be panned sideways inside a scrolling parent.
		   chart.setZoomType(ZoomType.HORIZONTAL);
		   chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

	   }

	/**
	 * Appends one legend entry made of a colour swatch and its caption; the weight of 1.0 makes
	 * entries share the strip width equally.
	 */
	private void addItems(int color, String item)
	{
		View layout = inflater.inflate(R.layout.graphcolorlistitem, null);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		layout.setLayoutParams(layoutParams);
		TextView textView=(TextView)layout.findViewById(R.id.txt_first);
		View color_item=layout.findViewById(R.id.color_item);
		color_item.setBackgroundColor(color);
		textView.setText(item);
		this.linearLayout.addView(layout);
	}

	/**
	 * Fills linear_sectionlist with one row per section. The row layout's four value slots and
	 * their captions are reused with different meanings per page kind, so the captions are
	 * rewritten for kinds 1 and 2.
	 */
	private void addSections() {
		linear_sectionlist.removeAllViews();
		for (int t = 0; t < arrayListsub.size(); t++) {
			View layout = inflater.inflate(R.layout.sectionwise_subfrag_list_new, null);
			TextView subName = (TextView) layout.findViewById(R.id.subName);
			TextView correct = (TextView) layout.findViewById(R.id.correct);
			TextView incorrect = (TextView) layout.findViewById(R.id.incorrect);
			TextView leftcorrect = (TextView) layout.findViewById(R.id.leftcorrect);
			TextView total = (TextView) layout.findViewById(R.id.total);
			RelativeLayout totalLayout = (RelativeLayout) layout.findViewById(R.id.totallayout);
			TextView Correct_data = (TextView) layout.findViewById(R.id.Correct_data);
			TextView Incorrect_data = (TextView) layout.findViewById(R.id.Incorrect_data);
			TextView left_data = (TextView) layout.findViewById(R.id.left_data);
			TextView total_data = (TextView) layout.findViewById(R.id.total_data);

			subName.setText(arrayListsub.get(t).Name);
			// Kind 0 keeps the layout's own captions and colours each section name with the
			// palette slot its bars use in the chart, wrapping by the palette length.
			if (type == 0) {
				leftcorrect.setText(arrayListsub.get(t).Left);
				total.setText(arrayListsub.get(t).Total);
				correct.setText(arrayListsub.get(t).CorrectAns);
				incorrect.setText(arrayListsub.get(t).InCorrect);
				subName.setTextColor(ChartUtils.COLORS[t % ChartUtils.COLORS.length]);
			} else if (type == 1) {
				// Kind 1 maps the four slots to High, Average, Your and CutOffStatus.
				correct.setText(arrayListsub.get(t).High);
				incorrect.setText(arrayListsub.get(t).Average);
				leftcorrect.setText(arrayListsub.get(t).Your);
				total.setText(arrayListsub.get(t).CutOffStatus);
				Correct_data.setText("High");
				Incorrect_data.setText("Average");
				left_data.setText("Your's");
				total_data.setText("Cutt Off");
			} else if (type == 2) {
				correct.setText(arrayListsub.get(t).Rank);
				incorrect.setText(arrayListsub.get(t).Percentile);
				leftcorrect.setText(arrayListsub.get(t).Aptitude);
				Correct_data.setText("Rank");
				Incorrect_data.setText("%Tile");
				left_data.setText("Aptitude");
				total.setVisibility(View.GONE);
				totalLayout.setVisibility(View.GONE);

			}
			linear_sectionlist.addView(layout);
		}
	}

	/**
	 * Shows the tapped bar's value as a short toast; deselection does nothing.
	 */
	private class ValueTouchListener implements ColumnChartOnValueSelectListener {

		@Override
		public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
			Toast.makeText(getActivity(), ""+value.getValue(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onValueDeselected() {

		}

	}
}
