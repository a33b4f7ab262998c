/*
 * A title bar that inflates its own layout into itself once XML inflation finishes, holding left,
 * right, share and select image buttons, a title text and a dot indicator. The two-argument
 * constructor reads styled attributes for the left icon, the title and the background color, and
 * onFinishInflate applies them after finding the child views. All four buttons send their clicks
 * to onClick, which dispatches to up to three listeners. The child fields stay null until
 * onFinishInflate runs, and the one-argument constructor calls neither it nor initAttributes.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.AttrIds;

/**
 * 标题栏
 */
public class TitleLayout extends FrameLayout implements View.OnClickListener {
	// 左边图片
	private int leftRes;
	// 标题
	private String titleText;
	// 背景色
	private int titleBgColor;

	private OnTitleClickListener titleListener;
	private OnShareClickListener shareListener;
	private OnSelectClickListener selectListener;

	private ImageButton leftButton;
	private ImageButton rightButton;
	private View dotView;
	private TextView tvTitle;
	private ImageButton shareButton;
	private ImageButton selectButton;

	public TitleLayout(Context context) {
		super(context);
	}

	public TitleLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * Attributes are read by position in AttrIds.Styleable.titleLayout: 0 is the left icon
	 * (default drawable qd), 1 is the title (null if absent) and 2 is the background (default
	 * color trans). Recycling returns the TypedArray once the values are copied out.
	 */
	private void initAttributes(@NonNull Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.Styleable.titleLayout);
		leftRes = typedArray.getResourceId(0, R.drawable.qd);
		titleText = typedArray.getString(1);
		titleBgColor = typedArray.getColor(2,
				ContextCompat.getColor(getContext(), R.color.trans));
		typedArray.recycle();
	}

	public void setRightVisible(boolean vis) {
		rightButton.setVisibility(vis ? VISIBLE : GONE);
	}

    public String getTitleText() {
        // Returns an empty string rather than null when the view has no text.
        return tvTitle.getText() == null ? "" : tvTitle.getText().toString();
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @Override
	public void onClick(View v) {
		// Every branch, including share and select, runs only when a title listener is set.
		if (titleListener != null) {
			switch (v.getId()) {
				case R.id.w9:
					titleListener.onLeftClick(v);
					break;
				case R.id.wc:
					// Right-button clicks are dropped whenever AppInfoUtils.isFastClick() returns
					// true.
					if (!AppInfoUtils.isFastClick()) {
						titleListener.onRightClick(v);
					}
					break;
				// This case has no break, so a share click calls the share listener and then the
				// select listener; a select click calls only the select listener and then falls
				// into default.
				case R.id.wb:
					if (shareListener != null) {
						shareListener.onShare(v);
					}
					// 分享后继续通知选择监听
				case R.id.wa:
					if (selectListener != null) {
						selectListener.onSelect(v);
					}
				default:
					break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating into this makes the layout's views children of the title bar, which the
		// findViewById calls below depend on.
		View.inflate(getContext(), R.layout.title_layout, this);
		leftButton = findViewById(R.id.w9);
		rightButton = findViewById(R.id.wc);
		dotView = findViewById(R.id.wd);
		tvTitle = findViewById(R.id.w_);
		shareButton = findViewById(R.id.wb);
		selectButton = findViewById(R.id.wa);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		// Applies the values read in the constructor; after the one-argument constructor these are
		// the Java defaults, 0 and null.
		leftButton.setImageResource(leftRes);
		tvTitle.setText(titleText);
		setBackgroundColor(titleBgColor);
	}

	public void setDotVisibility(boolean show) {
		dotView.setVisibility(show ? VISIBLE : GONE);
	}

	public void setLeftButtonColorFilter(@ColorInt int color) {
		leftButton.setColorFilter(color);
	}

	public void setLeftRes(int leftRes) {
		leftButton.setImageResource(leftRes);
	}

	public void setLeftResColor(@ColorInt int color) {
		leftButton.setColorFilter(color);
	}

	public void setOnSelectClickListener(OnSelectClickListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setOnShareClickListener(OnShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	public void setOnTitleClickListener(OnTitleClickListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setRightRes(int rightRes) {
		// Setting an icon also makes the right button visible.
		setRightVisible(true);
		rightButton.setImageResource(rightRes);
	}

	public void setRightSelected(boolean selected) {
		rightButton.setSelected(selected);
	}

	public void setTitle(int titleRes) {
		tvTitle.setText(titleRes);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setTitleColor(@ColorInt int color) {
		tvTitle.setTextColor(color);
	}

	public interface OnShareClickListener {
		void onShare(View v);
	}

	public interface OnSelectClickListener {
		void onSelect(View v);
	}

	public interface OnTitleClickListener {

		void onLeftClick(View v);

		void onRightClick(View v);
	}

	/**
	 * The empty bodies let a caller override only the callback it needs.
	 */
	public abstract static class OnTitleClickAdapter implements OnTitleClickListener {
		@Override
		public void onLeftClick(View v) {

		}

		@Override
		public void onRightClick(View v) {

		}
	}
}
