/*
 * A screen showing the values of a list of KVString pairs on a wheel, which returns the chosen
 * index and pair when confirmed. The options come from the KEY_OPTIONS extra, and the selection
 * starts at the first option until the wheel reports another. Cancel and back close the screen
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.taltania.rmgr.commonlibrary.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.models.KVString;

import java.util.ArrayList;
import java.util.List;

public class SelectWheelActivity extends Activity {

	public static final String KEY_OPTIONS = "_options";
	public static final String RESULT_SELECTED_INDEX = "_selected_index";
	public static final String RESULT_SELECTED_ITEM = "_selected_item";

	private Button mCancel, mConfirm;
	private Intent lastIntent;
	private WheelView mWheelView;

	private List<KVString> options;

	/**
	 * Starts at 0 to match selectedItem, which starts as options.get(0), so confirming without
	 * scrolling returns the first option.
	 */
	private int selectedIndex;

	private KVString selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgets_selectwheel);

		lastIntent = getIntent();
		// The extra must hold a list with at least one option, or options.get(0) below throws.
		options = (List<KVString>) lastIntent
				.getSerializableExtra(KEY_OPTIONS);
		selectedItem = options.get(0);
		mWheelView = (WheelView) findViewById(R.id.wheelView);
		// With an offset of 1 the wheel's indices are shifted by one, and the listener below
		// subtracts it.
		mWheelView.setOffset(1);

		// The wheel shows only the values; the key stays with the KVString that is returned.
		List<String> optionStrs = new ArrayList<String>();
		for (KVString option : options) {
			optionStrs.add(option.getValue());
		}
		mWheelView.setItems(optionStrs);

		mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// wheel index includes the offset of 1
				SelectWheelActivity.this.selectedIndex = selectedIndex - 1;

				// Example: the wheel reports 1 for the first option, which becomes index 0 and
				// options.get(0).
				SelectWheelActivity.this.selectedItem = options
						.get(SelectWheelActivity.this.selectedIndex);

			}
		});

		mCancel = (Button) findViewById(R.id.cancel);
		mConfirm = (Button) findViewById(R.id.confirm);

		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectWheelActivity.this.finish();
				SelectWheelActivity.this.overridePendingTransition(
						R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
			}
		});

		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The result goes back in the intent that brought the options, so KEY_OPTIONS
				// returns to the caller as well.
				lastIntent.putExtra(RESULT_SELECTED_INDEX, selectedIndex);
				lastIntent.putExtra(RESULT_SELECTED_ITEM, selectedItem);
				setResult(RESULT_OK, lastIntent);

				SelectWheelActivity.this.finish();
				SelectWheelActivity.this.overridePendingTransition(
						R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this
					.overridePendingTransition(R.anim.dialog_enter_bottom,
							R.anim.dialog_exit_bottom);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
