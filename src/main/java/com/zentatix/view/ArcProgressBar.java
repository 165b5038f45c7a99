/*
 * Custom view that draws a 240-degree gauge of two concentric rings, each a track with a coloured
 * progress arc over it, plus a centred percentage and a caption. setDelta stores the target and
 * label, then setCurrentCount animates delta from 0 to the target, invalidating each frame so
 * onDraw sweeps delta × 2.4 degrees. onMeasure sets mWidth and mHeight, which place the text and
 * size the gradient, while the arc rectangles come from getWidth and getHeight.
 */
package com.zentatix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zentatix.R;

public class ArcProgressBar extends View {
	// 内部正常较色
	private Paint mFullPaint;
	// 外部正常较色
	private Paint mOutFullPaint;
	// 内中心百分比
	private Paint mTextPaint;
	// 内渐变色
	private Paint mProPaint;
	// 外渐变色
	private Paint mOutProPaint;

	// 内环宽度
	private float mRingWidth = 65f;
	// 外环宽度
	private float mOutRingWidth = 20f;
	// 开始角度
	private float mStart = -210f;

	// 圆心x坐标
	private int mXCenter;
	// 圆心y坐标
	private int mYCenter;

	// 控制变量
	private float delta = 0f;
	private float progress = 0f;
	//总的百分比
	private float totalProgress;

	// 百分比数值字符串
	private String rate = "";
	//默认总角度
	private final static int FULL_ANGLE = 240;
	//自定义的控件宽高
	private int mWidth;
	private int mHeight;
	private Context mContext;
	private static final int[] SECTION_COLORS = {Color.RED,
			Color.YELLOW,
			Color.RED};
	/**
	 * 自定义View
	 */
	public ArcProgressBar(Context context) {
		this(context, null);
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * mRingWidth must be read before init copies it into the inner stroke widths; attribute index
	 * 2 of RoundProgressBar is used, defaulting to 65 px.
	 */
	public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		mRingWidth = a.getDimension(2,
				65);
		a.recycle();
		// Set before init because init resolves colour resources through mContext.
		mContext=context;
		init();
	}

	private void init() {
		mProPaint = new Paint();
		mProPaint.setAntiAlias(true);
		mProPaint.setStyle(Paint.Style.STROKE);
		mProPaint.setStrokeWidth(mRingWidth);
		mProPaint.setColor(Color.RED);
		mProPaint.setStrokeJoin(Paint.Join.ROUND);
		mProPaint.setStrokeCap(Paint.Cap.ROUND);

		mFullPaint = new Paint();
		mFullPaint.setAntiAlias(true);
		mFullPaint.setStyle(Paint.Style.STROKE);
		mFullPaint.setStrokeWidth(mRingWidth + 2);
		mFullPaint.setColor(mContext.getResources().getColor(R.color.home_progress_normal));
		mFullPaint.setStrokeJoin(Paint.Join.ROUND);
		mFullPaint.setStrokeCap(Paint.Cap.ROUND);

		mOutFullPaint = new Paint();
		mOutFullPaint.setAntiAlias(true);
		mOutFullPaint.setStyle(Paint.Style.STROKE);
		mOutFullPaint.setStrokeWidth(mOutRingWidth + 2);
		mOutFullPaint.setColor(mContext.getResources().getColor(R.color.home_progress_normal));
		mOutFullPaint.setStrokeJoin(Paint.Join.ROUND);
		mOutFullPaint.setStrokeCap(Paint.Cap.ROUND);

		mOutProPaint = new Paint();
		mOutProPaint.setAntiAlias(true);
		mOutProPaint.setStyle(Paint.Style.STROKE);
		mOutProPaint.setStrokeWidth(mOutRingWidth);
		mOutProPaint.setColor(Color.RED);
		mOutProPaint.setStrokeJoin(Paint.Join.ROUND);
		mOutProPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.BLACK);
	}

	private int dipToPx(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, away from zero for negatives; e.g. 15 dip at density 1.5
		// gives 22.5 + 0.5 = 23.
		return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A non-positive value becomes 0, so the progress arcs are drawn transparent.
		if (delta <= 0) {
			progress = totalProgress;
			delta = 0f;
		} else if (delta <= 0 || delta > 100) {
			progress = totalProgress;
			delta = totalProgress / 150f * 360f;
		} else {
			// Within (0, 100] the animated value is drawn as is, so 100 sweeps the full 240
			// degrees.
			progress = delta;
			delta = delta;
		}
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_larges));
		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;
		// 字显示
		String str = rate + "%";
		float strWidth = mTextPaint.measureText(str);
		mTextPaint.setColor(mContext.getResources().getColor(R.color.text_orange));
		// Centres the text on mWidth from onMeasure with its baseline at half of mHeight; the
		// caption below sits 50 px lower.
		canvas.drawText(str, mWidth/2-strWidth/2, mHeight/2, mTextPaint);

		str = "年化收益";
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_smaller));
		strWidth = mTextPaint.measureText(str);
		mTextPaint.setColor(mContext.getResources().getColor(R.color.text_gray_normal));
		canvas.drawText(str, mWidth/2-strWidth/2, mHeight/2+50, mTextPaint);

		// i is the fraction of 100; up to one third (delta ≤ 33.3) the arcs get a solid colour, or
		// none when delta is 0.
		float i = delta / 100;
		if (i <= 1.0f / 3f) {
			mProPaint.setShader(null);
			mOutProPaint.setShader(null);
			if(i!=0){
				mProPaint.setColor(SECTION_COLORS[0]);
				mOutProPaint.setColor(SECTION_COLORS[0]);
			}else{
				mProPaint.setColor(Color.TRANSPARENT);
				mOutProPaint.setColor(Color.TRANSPARENT);
			}
		} else {
			// Above one third a gradient spans the first two SECTION_COLORS, and above two thirds
			// all three.
			int colorSize = 2;
			if (i <= 2.0f / 3f) {
				colorSize = 2;
			} else {
				colorSize = 3;
			}
			int[] colors = new int[colorSize];
			System.arraycopy(SECTION_COLORS, 0, colors, 0, colorSize);
			float [] positions = new float[colorSize];
			if(colorSize == 2) {
				positions[0] = 0.0f;
				positions[1] = 1.0f - positions[0];
			}else {
				positions[0] = 0.0f;
				positions[1] = 33f / delta; //渐变
				positions[2] = 1.0f - (positions[0] * 2);
			}
			positions[positions.length - 1] = 1.0f;
			// The gradient ends at x = (mWidth − 3) × i, so it stretches with progress, e.g. i 0.5
			// on a 303 px view ends at 150, and MIRROR reflects it beyond.
			LinearGradient shader = new LinearGradient(
					3, 3, (mWidth-3)*i, mHeight-3,
					colors, null, Shader.TileMode.MIRROR);
			mProPaint.setShader(shader);
			mOutProPaint.setShader(shader);
		}
		// Insetting by half of mRingWidth keeps the centred strokes inside the view.
		RectF mBigOval = new RectF(mRingWidth / 2, mRingWidth / 2,
				getWidth() - (mRingWidth + 1) / 2,
				getHeight() - (mRingWidth + 1) / 2);
		// Track first so the progress arc paints over it; -210 degrees is the lower left, and 240
		// degrees clockwise ends at the lower right.
		canvas.drawArc(mBigOval, mStart, FULL_ANGLE, false, mOutFullPaint);
		canvas.drawArc(mBigOval, mStart, (float) (delta * 2.4), false, mOutProPaint);
		// The inner ring is inset a further 55 px at the sides, 80 at the top and 50 at the
		// bottom.
		RectF mOval = new RectF(mRingWidth / 2 + 55, mRingWidth / 2 + 80,
				getWidth() - (mRingWidth + 1) / 2-55,
				getHeight() - (mRingWidth + 1) / 2-50);
		// 画实体环
		canvas.drawArc(mOval, mStart, FULL_ANGLE, false, mFullPaint);
		// 画百分比进度环
		canvas.drawArc(mOval, mStart, (float) (delta * 2.4), false, mProPaint);
		super.onDraw(canvas);
	}
	//设置进度和百分比
	public void setDelta(float deltas, String rate) {
		// totalProgress feeds onDraw's out-of-range case, and rate is set before the animation so
		// the first frame shows it.
		totalProgress = deltas;
		this.rate = rate;
		setCurrentCount(deltas);
	}
	//实现动画效果
	public void setCurrentCount(float current) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,current).setDuration(3000);
		// 添加更新监听器
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float curVal = (float) animation.getAnimatedValue();
				delta = curVal;
				progress = curVal;
				invalidate();
			}
		});
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.start();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int size = Math.min(widthSpecSize, heightSpecSize);
		if (widthSpecMode == MeasureSpec.EXACTLY
				|| widthSpecMode == MeasureSpec.AT_MOST) {
			mWidth = widthSpecSize;
		} else {
			mWidth=0;
		}
		// Height falls back to 15 dip unless the parent gives an exact size.
		if (heightSpecMode == MeasureSpec.AT_MOST
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			mHeight = dipToPx(15);
		} else {
			mHeight = heightSpecSize;
		}
		setMeasuredDimension(mWidth, mHeight);
	}
}
