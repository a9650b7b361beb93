/*
 * Shows a popup of weather text below an anchor view and starts loading its data as soon as it is
 * built. The constructor finds eleven text views and then runs GetWeatherTask with a fixed id
 * string. The task's background step fetches a Weather through the server helper, and its result
 * step copies the fields into the views through setData. If the fetch fails, the views keep
 * whatever the layout defines.
 */
package com.miledor.egov.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.Weather;
import com.miledor.egov.helper.Server;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;

import org.json.JSONException;

public final class WeatherView extends PopupView {

	private View mView;
	private TextView tvTemp1, tvTemp2, tvTemp3, tvWeather1, tvWeather2,
			tvWeather3, tvWind1, tvWind2, tvWind3, tvIndexd, tvIndex48d;
	private int viewWidth = 300;
	private int viewHeight = 300;

	public WeatherView(Context context, View anchorView) {
		super(context, anchorView);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.model_weather, null);

		setView(mView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		tvTemp1 = (TextView) mView.findViewById(R.id.tv_temp1);
		tvTemp2 = (TextView) mView.findViewById(R.id.tv_temp2);
		tvTemp3 = (TextView) mView.findViewById(R.id.tv_temp3);
		tvWeather1 = (TextView) mView.findViewById(R.id.tv_weather1);
		tvWeather2 = (TextView) mView.findViewById(R.id.tv_weather2);
		tvWeather3 = (TextView) mView.findViewById(R.id.tv_weather3);
		tvWind1 = (TextView) mView.findViewById(R.id.tv_wind1);
		tvWind2 = (TextView) mView.findViewById(R.id.tv_wind2);
		tvWind3 = (TextView) mView.findViewById(R.id.tv_wind3);
		tvIndexd = (TextView) mView.findViewById(R.id.tv_indexd);
		tvIndex48d = (TextView) mView.findViewById(R.id.tv_index48d);

		// The context must be an Activity, since the cast throws otherwise; the task starts here,
		// whether or not show is ever called.
		GetWeatherTask gwt = new GetWeatherTask((Activity) context);
		gwt.execute("101010100");
	}

	private void setData(Weather wt) {
		tvTemp1.setText(wt.getTemp1());
		tvTemp2.setText(wt.getTemp2());
		tvTemp3.setText(wt.getTemp3());
		tvWeather1.setText(wt.getWeather1());
		tvWeather2.setText(wt.getWeather2());
		tvWeather3.setText(wt.getWeather3());
		tvWind1.setText(wt.getWind1());
		tvWind2.setText(wt.getWind2());
		tvWind3.setText(wt.getWind3());
		// Only the two clothing-index lines get a fixed label prefix; the other fields are shown
		// exactly as returned.
		tvIndexd.setText("今天穿衣指数：" + wt.getIndexd());
		tvIndex48d.setText("48小时穿衣指数：" + wt.getIndex48d());

	}

	public class GetWeatherTask extends WaitingTask<String, Weather> {

		public GetWeatherTask(Activity act) {
			super(act);
		}

		@Override
		public Weather doInBackground(String... params) {
			String keyId = params[0];
			// Stays null when either exception is caught, after an error resource has been
			// recorded.
			Weather result = null;
			Server server = new ServerImpl();
			try {
				result = server.getWeatherById(keyId);
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);

			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return result;
		}

		@Override
		public void doStuffWithResult(Weather result) {
			// A null result leaves every view unchanged; this step does not call
			// showFailedMessage.
			if (result != null) {
				setData(result);
			}
		}
	}

}
