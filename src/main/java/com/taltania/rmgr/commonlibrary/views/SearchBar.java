/*
 * A search bar that shows a centered label; tapping it slides the label to the left edge and swaps
 * in a text input, and a search or a second tap slides it back to the center. init inflates the
 * layout and looks up the views, then initSearchBar wires a layout listener that centers the label
 * once, the keyboard search action and the tap handler. Every toggle goes through slideSearchBar,
 * which reads the shared toLeft flag for its direction and flips it only when the 300 ms animation
 * ends. An optional mask view from setMask is a second tap target and is visible only while the
 * input is open.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;

public class SearchBar extends LinearLayout {

	private Context mContext;
	private View mView;
	private RelativeLayout mSearchByName;
	private LinearLayout mSearchByNameMover;
	private LinearLayout mSearchByNameMover2;
	private TextView mSearchLabel;
	
	private EditText mSearchInput;
	private String searchText;
	private View mMask;

	/**
	 * first stays true until the first layout pass has centered the label; toLeft gives the
	 * direction of the next slide, true meaning the label is centered and the next slide opens the
	 * input.
	 */
	boolean first = true, toLeft = true;
	/**
	 * Default hint text; it is also put back on the label when a submitted query is blank.
	 */
	private String title = "搜索关键字";
	/**
	 * The listener is called on every global layout pass, and the first flag limits its work to
	 * the first pass.
	 */
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

	public SearchBar(Context context) {
		super(context);
		init(context);
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	/**
	 * Tapping the mask toggles the bar just as tapping the bar does; slideSearchBar shows the mask
	 * while the input is open and hides it again on close.
	 */
	public void setMask(View view){
		mMask = view;
		mMask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				slideSearchBar();
			}
		});
	}
	
	/**
	 * The label shares this text with the hint, so calling this while a query is shown on the
	 * label replaces that query.
	 */
	public void setTitle(String title){
		this.title = title;
		mSearchInput.setHint(title);
		mSearchLabel.setText(title);
	}
	
	public void setOnSearchListener(OnSearchListener onSearchListener){
		this.onSearchListener = onSearchListener;
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root the inflated layout is attached to this view, and inflate returns
		// that root, so mView is this SearchBar.
		mView = layoutInflater.inflate(R.layout.widgets_searchbar, this);

		mSearchByName = (RelativeLayout) mView.findViewById(R.id.searchByName);
		mSearchByNameMover = (LinearLayout) mView
				.findViewById(R.id.searchByNameMover);
		mSearchByNameMover2 = (LinearLayout) mView
				.findViewById(R.id.searchByNameMover2);
		mSearchLabel = (TextView) mView.findViewById(R.id.searchLabel);
		
		mSearchInput = (EditText) mView.findViewById(R.id.searchInput);

		// Must run after the lookups above, because it uses every view found there.
		initSearchBar();

	}

	private void initSearchBar() {
		ViewTreeObserver vto = mSearchByNameMover.getViewTreeObserver();
		// center the label once on the first layout pass
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {

				// Margins need measured widths, which exist only after layout; e.g. a 600 px bar
				// and a 200 px label give (600 - 200) / 2 = 200, which centers the label, with
				// integer division rounding down.
				if (first) {
					int marginOffset = (mSearchByName.getMeasuredWidth() - mSearchByNameMover
							.getMeasuredWidth()) / 2;

					// Fresh params with only a left margin replace whatever positioning the label
					// had from the layout file.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(marginOffset, 0, 0, 0);
					mSearchByNameMover.setLayoutParams(lp);
					first = false;
				}
			}
		};
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
		
		// Puts a search key on the keyboard, which the action listener below checks for.
		mSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH); 
		
		mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			   
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                if (actionId == EditorInfo.IME_ACTION_SEARCH  ) {  
                	// The trimmed text is written back so the field shows exactly what the
                	// listener will receive.
                	searchText = mSearchInput.getText().toString().trim();
                	mSearchInput.setText(searchText);
                	Log.e("SearchBar", searchText);
                	if(StringUtils.isBlank(searchText)){                		
                		mSearchLabel.setText(title);
                		Log.e("SearchBar", "title");
                	}else{                		
                		mSearchLabel.setText(searchText);
                	}
                	// The bar slides back before the listener is called, and the listener may
                	// receive an empty string.
                	slideSearchBar();
                	if(onSearchListener != null){
                		onSearchListener.onSearch(searchText);
                	}
                	// Cleared after use, so when the slide-back animation ends, onAnimationEnd
                	// writes this empty value into the input and empties it.
                	searchText = "";
                    return true;  
                }  
                // Returning false leaves any other editor action to its default handling.
                return false;  
            }  
        });  

		mSearchByName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slideSearchBar();
			}

		});
		
		// Pushes the default title into both the hint and the label.
		setTitle(title);
	}
	
	private OnSearchListener onSearchListener;
	
	public interface OnSearchListener{
		void onSearch(String key);
	}

	/**
	 * Toggles between the centered label and the left-aligned input field.
	 */
	public void slideSearchBar() {
		// The label row is what animates in both directions, so it is shown and the input row
		// hidden before the slide starts.
		mSearchByNameMover.setVisibility(View.VISIBLE);
		mSearchByNameMover2.setVisibility(View.GONE);
		// Taps on the bar and the mask are ignored until onAnimationEnd enables them again.
		mSearchByName.setClickable(false);
		if(mMask != null){
			mMask.setClickable(false);
		}
		
		// Recomputed from the current widths; e.g. 200 px becomes -200 when opening, moving the
		// label from the center to the left edge, and stays +200 when closing, moving it from the
		// left edge back to the center.
		int marginOffset = (mSearchByName.getMeasuredWidth() - mSearchByNameMover
				.getMeasuredWidth()) / 2;
		
		if (toLeft) {
			marginOffset = -marginOffset;
			if(mMask != null){
				mMask.setVisibility(View.VISIBLE);
			}
		}
		

		// A TranslateAnimation only moves what is drawn; onAnimationEnd applies the real position
		// through layout params.
		TranslateAnimation mAnimation = new TranslateAnimation(0, marginOffset,
				0, 0);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(300);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared before the new margin is set, so the drawn offset is
				// not added on top of the new position.
				mSearchByNameMover.clearAnimation();
				// toLeft still describes the slide that just ended: opening leaves margin 0, which
				// is the left edge, and closing uses the centering margin.
				int marginOffset = 0;

				if (!toLeft) {
					marginOffset = (mSearchByName.getMeasuredWidth() - mSearchByNameMover
							.getMeasuredWidth()) / 2;
				}
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginOffset, 0, 0, 0);
				mSearchByNameMover.setLayoutParams(lp);
				// Both rows get the same params, so the input row appears exactly where the label
				// stopped.
				mSearchByNameMover2.setLayoutParams(lp);
				// On open, the input takes the label's place, gets focus and the soft keyboard,
				// and the cursor moves to the end of any text.
				if (toLeft) {					
					mSearchByNameMover.setVisibility(View.GONE);
					mSearchByNameMover2.setVisibility(View.VISIBLE);
					mSearchInput.requestFocus();
					F.showSoftInput(mContext, mSearchInput);
					Editable etext = mSearchInput.getText();
					Selection.setSelection(etext, etext.length());
					
				} else {
					F.hideSoftInput(mContext, mSearchInput);
					if(mMask != null){
						mMask.setVisibility(View.GONE);
					}
					// Puts searchText back into the field, which empties it after a search because
					// the editor handler cleared searchText.
					mSearchInput.setText(searchText);
				}
				// The flag flips only after the animation, so it names the slide in progress for
				// the whole 300 ms.
				toLeft = !toLeft;
				mSearchByName.setClickable(true);
				if(mMask != null){
					mMask.setClickable(true);
				}
				
			}
		});
		mSearchByNameMover.startAnimation(mAnimation);
	}

}
