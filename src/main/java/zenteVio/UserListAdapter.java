/*
 * Backs a list view of account names, casting each item to String. A row is inflated from the
 * ppgame_sdk_layout_user_list_item layout and sized by ScaleLayouter from the screen metrics. It
 * is then reused through a ViewHolder kept in its tag. Scaling runs only when a row is first
 * inflated, so recycled rows keep the size computed then.
 */
package zenteVio;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.DesignSize;

import seltaNor.LayoutScaler;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	DisplayMetrics metrics;
	float density;
	Activity activity;
	List items;
	LayoutInflater inflater;

	public UserListAdapter(Context context, List items, DisplayMetrics metrics,
			float density) {
		// The context must be an Activity or this cast throws; the RHelper lookups below use it to
		// resolve resource ids by name.
		this.activity = (Activity) context;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.metrics = metrics;
		this.density = density;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(
							RHelper.getLayoutResIDByName(activity,
									"ppgame_sdk_layout_user_list_item"), null);
			RelativeLayout parentView = (RelativeLayout) convertView
					.findViewById(RHelper.getIdResIDByName(activity,
							"parent_relative"));
			// This height is provisional; ScaleLayouter below writes both width and height to
			// these same layout params.
			parentView.getLayoutParams().height = 15;
			holder.nameView = (TextView) convertView.findViewById(RHelper
					.getIdResIDByName(activity, "tv_userName"));
			new ScaleLayouter(activity, parentView,
					metrics, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves whatever text a recycled row already showed.
		String accountname = (String) items.get(position);
		if (accountname != null) {
			holder.nameView.setText(accountname);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;

	}

	class ScaleLayouter {

		public ScaleLayouter(Context context, View layout,
				DisplayMetrics metrics, View convertView) {
			// Each scale is the row's 500 by 59 design size over DesignSize; with a design width
			// of 1000 and a 1080-pixel screen, the row is 1080 * 0.5 = 540 pixels wide.
			float widthScale = 500.0F / DesignSize.designWidth;
			float heightScale = 59.0F / DesignSize.designHeight;
			LayoutScaler scaler = new LayoutScaler();
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) layout
					.getLayoutParams();
			lParams.width = (int) (metrics.widthPixels * widthScale);
			lParams.height = (int) (metrics.heightPixels * heightScale);
			Button iconView = (Button) convertView.findViewById(RHelper
					.getIdResIDByName(context, "view_userlist_icon"));
			// The icon and then the name view are placed against the row's computed pixel size,
			// using fixed design numbers passed to LayoutScaler.
			scaler.place(metrics, iconView, 38, 38, lParams.width, lParams.height,
					60, 166, 550.0F, 588.0F);

			TextView nameView = (TextView) convertView.findViewById(RHelper
					.getIdResIDByName(context, "tv_userName"));
			scaler.place(metrics, nameView, 360, 59, lParams.width, lParams.height,
					90, 0, 550.0F, 588.0F);

			scaler.scaleText(context, metrics, nameView, 28);
		}
	}
}
