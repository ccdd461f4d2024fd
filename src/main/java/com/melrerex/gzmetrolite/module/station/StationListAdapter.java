/*
 * Builds list rows for the stations of one line. Each row shows the station name, start and end
 * views in the line's colour, and a centre dot. The dot becomes a 20dp labelled marker for
 * transfer, start and end stations; transfer stations also get up to three badges for their other
 * lines. Other stations get a 12dp dot. setLineStation swaps the line used for colours and for the
 * transfer filter and then redraws; the station list is fixed at construction.
 */
package com.melrerex.gzmetrolite.module.station;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrerex.gzmetrolite.R;
import com.melrerex.gzmetrolite.module.station.bean.LineStationBean;
import com.melrerex.gzmetrolite.module.station.bean.StationBean;
import com.melrerex.gzmetrolite.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StationListAdapter extends BaseAdapter {
	/**
	 * May be null. getCount then reports zero rows, so getView is never asked for one.
	 */
	private List<StationBean> stations;
	/**
	 * Must be non-null with a parseable bgcolor before any row is drawn. getView reads its colour
	 * and icon name for every row.
	 */
	private LineStationBean lineStation;
	private Context context;

	public StationListAdapter(List<StationBean> stations, LineStationBean lineStation, Context context) {
		this.stations = stations;
		this.lineStation = lineStation;
		this.context = context;
	}

	/**
	 * 根据线路颜色、名称 设置线路icon
	 */
	private void bindLineBadge(TextView view, String color, String name) {
		// The badge view's background must be a GradientDrawable, or this cast throws
		// ClassCastException. Mutated so the color stays with this badge, not every one sharing it.
		GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		gradientDrawable.setColor(Color.parseColor(color));
		view.setBackground(gradientDrawable);
		view.setVisibility(View.VISIBLE);
		view.setText(name);
	}

	public void setLineStation(LineStationBean lineStation) {
		this.lineStation = lineStation;
		// Redraws the visible rows so they pick up the new line's colour and the new transfer
		// filter.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stations == null ? 0 : stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations == null ? null : stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationBean stationBean = stations.get(position);
		ViewHolder viewHolder;
		// A reused row keeps its ViewHolder in the tag, so findViewById runs only once for each
		// inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_line_station_right, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every row resets the text and colours it uses, because a reused row still carries the
		// previous station's settings.
		viewHolder.stationNameView.setText(stationBean.getStationname());
		viewHolder.endView.setBackgroundColor(Color.parseColor(lineStation.getBgcolor()));
		viewHolder.startView.setBackgroundColor(Color.parseColor(lineStation.getBgcolor()));
		viewHolder.centerView.setText("");

		// Keeps only crossings whose icon name differs, ignoring case, from the current line's
		// icon name, so the line being shown is not listed as its own transfer. For example, a
		// station whose linestyle lists this line and one other keeps a single entry and is drawn
		// as a transfer.
		List<StationBean.LineCross> lineCrosses = new ArrayList<>();
		for (StationBean.LineCross lineCross : stationBean.getLinestyle()) {
			if (!CommonUtils.equalsIgnoreCase(lineCross.getIconname(), lineStation.getIconname())) {
				lineCrosses.add(lineCross);
			}
		}

		// All badges are hidden first, because a recycled row may still show badges from an
		// earlier transfer station.
		viewHolder.line1View.setVisibility(View.GONE);
		viewHolder.line2View.setVisibility(View.GONE);
		viewHolder.line3View.setVisibility(View.GONE);
		boolean isInterest = false;
		// Badges cover at most three crossings; any after the third are not shown.
		if (lineCrosses.size() > 0) {
			isInterest = true;
			viewHolder.centerView.setText("换");
			viewHolder.centerView.setTextColor(context.getResources().getColor(R.color.metro_red));
			bindLineBadge(viewHolder.line1View, lineCrosses.get(0).getBgcolor(), lineCrosses.get(0).getIconname());
			if (lineCrosses.size() > 1) {
				bindLineBadge(viewHolder.line2View, lineCrosses.get(1).getBgcolor(), lineCrosses.get(1).getIconname());
				if (lineCrosses.size() > 2) {
					bindLineBadge(viewHolder.line3View, lineCrosses.get(2).getBgcolor(), lineCrosses.get(2).getIconname());
				}
			}
		}

		// This is the default drawable for a transfer station. A start or end mark swaps in
		// bg_line_point, and a plain station swaps in bg_line_point3 below.
		GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_line_point2);
		// A station that is both a transfer and the start keeps its badges, but the start label
		// and white text replace the transfer label.
		if (CommonUtils.equalsIgnoreCase(stationBean.getMark(), "start")) {
			isInterest = true;
			viewHolder.centerView.setText("起");
			viewHolder.centerView.setTextColor(context.getResources().getColor(R.color.white));
			drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_line_point);
			// Replaces the line colour set above with white, for this row's start view only.
			viewHolder.startView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// This check comes after the start check, but mark holds a single value, so at most one of
		// the two applies.
		if (CommonUtils.equalsIgnoreCase(stationBean.getMark(), "end")) {
			isInterest = true;
			viewHolder.centerView.setText("终");
			viewHolder.centerView.setTextColor(context.getResources().getColor(R.color.white));
			drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_line_point);
			viewHolder.endView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// The size follows isInterest: 20dp for transfer, start or end stations, and 12dp
		// otherwise. The params are set back below, so a recycled row is resized to match.
		ViewGroup.LayoutParams layoutParams = viewHolder.centerView.getLayoutParams();
		if (isInterest) {
			layoutParams.width = CommonUtils.dpToPx(context, 20.0F);
			layoutParams.height = CommonUtils.dpToPx(context, 20.0F);
		} else {
			drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_line_point3);
			layoutParams.width = CommonUtils.dpToPx(context, 12.0F);
			layoutParams.height = CommonUtils.dpToPx(context, 12.0F);
		}

		// The stroke and fill of the dot both take the current line's colour, whichever drawable
		// was picked.
		drawable.setStroke(CommonUtils.dpToPx(context, 1.0F), Color.parseColor(lineStation.getBgcolor()));
		drawable.setColor(Color.parseColor(lineStation.getBgcolor()));
		viewHolder.centerView.setBackground(drawable);
		viewHolder.centerView.setLayoutParams(layoutParams);

		return convertView;
	}

	/**
	 * Holds a row's seven TextViews, looked up once when the row is inflated.
	 */
	public class ViewHolder {
		private TextView stationNameView;
		private TextView line1View;
		private TextView line2View;
		private TextView line3View;
		private TextView startView;
		private TextView centerView;
		private TextView endView;

		public ViewHolder(View convertView) {
			stationNameView = (TextView) convertView.findViewById(R.id.tv_item_station_name);
			line1View = (TextView) convertView.findViewById(R.id.tv_line1);
			line2View = (TextView) convertView.findViewById(R.id.tv_line2);
			line3View = (TextView) convertView.findViewById(R.id.tv_line3);
			startView = (TextView) convertView.findViewById(R.id.tv_start);
			centerView = (TextView) convertView.findViewById(R.id.tv_center);
			endView = (TextView) convertView.findViewById(R.id.tv_end);
		}
	}
}
