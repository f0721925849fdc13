/*
 * Draws a bitmap into a rectangle that the user can pan with one finger, pinch-zoom with two, or
 * zoom in steps through zoomOut and zoomIn. setRect computes the starting rectangle, either fitted
 * with its aspect kept or stretched to the whole view, and keeps a copy as the window the image
 * must keep covering, so the picture cannot be dragged or shrunk to expose the area around it.
 * Every gesture works on a snapshot of the rectangle taken at touch down, moving or scaling that
 * snapshot and redrawing. A short tap with almost no movement is reported to the
 * OnGestureClickListener.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class GestureImageView extends View {
	
	private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Context mContext;
	
	private Bitmap mBitmap;
	private int mWidth, mHeight;
	/**
	 * Source area of the bitmap, the whole image once one is set.
	 */
	private Rect mRect;
	/**
	 * Current on-screen destination of the bitmap, changed by every drag and zoom.
	 */
	private RectF mRectF;
	/**
	 * Copy of mRectF taken at touch down, on release and after each successful step zoom; drags
	 * and pinches are measured from it.
	 */
	private RectF mNowRectF;
	/**
	 * Starting rectangle from setRect; the displayed image is kept covering it.
	 */
	private RectF mWindowRectF;
	private Paint mPaint;
	private OnGestureClickListener mListener;
	/**
	 * Zoom factor relative to the window rectangle, updated when a pinch ends and by the step-zoom
	 * methods.
	 */
	private float mCurrentScale = 1;
	private int mMode = NONE;
	private int mMaxScale = 8;
	/**
	 * Finger distance at pinch start, the latest distance, and their ratio, which is the scale
	 * applied to the snapshot.
	 */
	private float ZoomStartdis; 
	private float ZoomEnddis; 
	private float ZoomScale; 
	private float startX;
	private float startY;
	/**
	 * Offset of the current pointer from where the drag began.
	 */
	private float desx;
	private float desy;
	private float midX;
	private float midY;
	private ScaleType mScaleType = ScaleType.center;
	
	/**
	 * 构造函数
	 */
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		this.mContext = context;
		this.mPaint = new Paint();
		this.mPaint.clearShadowLayer();
		this.mPaint.setFilterBitmap(true);
		// layout_width and layout_height are read as plain integers with a default of 250;
		// onSizeChanged replaces them with the measured size.
		this.mWidth = attrs.getAttributeIntValue(NAMESPACE, "layout_width", 250); 
		this.mHeight = attrs.getAttributeIntValue(NAMESPACE, "layout_height", 250);
	}
	
	//比例计算
	private RectF getRectToFitView(int srcWidth, int srcHeight, int dstWidth, int dstHeight)
	{	
		RectF bitmapRect=new RectF();
		//求出图片按视图宽度缩放后的高度
		float dstheight=(float)srcHeight/srcWidth*dstWidth;
		// Example: a 400x300 image in a 200x200 view scales to height 150, which fits, giving (0,
		// 25, 200, 175); a 300x400 image scales to 266.7, too tall, so the width becomes 150,
		// giving (25, 0, 175, 200).
		if(dstHeight<dstheight){
			float dstwidth=(float)dstHeight/srcHeight*srcWidth;
			bitmapRect.set((int)(dstWidth-dstwidth)/2, 0, (int)(dstWidth+dstwidth)/2, dstHeight);
		}
		else{
			bitmapRect.set(0, (int)(dstHeight-dstheight)/2, dstWidth, (int)(dstHeight+dstheight)/2);
		}
		return bitmapRect;
	} 
	
	//中点计算
	private void midPoint(MotionEvent event) {         
        // The midpoint of the first two pointers is the fixed point of the pinch zoom.
        midX = event.getX(0)+event.getX(1); 
        midY = event.getY(0)+event.getY(1);
        midX = midX / 2; 
        midY = midY / 2; 
  }
	
	//拖动
	private void setMove(float incx,float incy){
		//判断边界
		float left=mNowRectF.left+incx;
		float right=mNowRectF.right+incx;
		float top=mNowRectF.top+incy;
		float bottom=mNowRectF.bottom+incy;
		// If the moved rectangle would leave a gap at either side of the window, horizontal
		// movement is dropped and the current left and right are kept; at scale 1 the image fills
		// the window exactly, so any horizontal drag is refused.
		if(mWindowRectF.left<left||mWindowRectF.right>right){
			left=mRectF.left;
			right=mRectF.right;
		}
		// The vertical axis is checked the same way and independently, so a diagonal drag can
		// still move along one axis.
		if(mWindowRectF.top<top||mWindowRectF.bottom>bottom){
			top=mRectF.top;
			bottom=mRectF.bottom;
		}
		mRectF=new RectF(left,top,right,bottom);
		invalidate();
	}
	
	/**设定图像初始位置*/
	private void setRect()
	{
		if(mBitmap!=null)
		{
			mRect = new Rect(0, 0, mBitmap.getWidth(),mBitmap.getHeight());
			if(mScaleType==ScaleType.center)
			{
				mRectF=getRectToFitView(mBitmap.getWidth(),mBitmap.getHeight(),mWidth,mHeight);
			}
			else
			{
				mRectF= new RectF(0, 0, mWidth, mHeight);
			}
		}
		else
		{
			mRect = new Rect(0, 0, mWidth, mHeight);
			mRectF = new RectF(0, 0, mWidth, mHeight);
		}
		mWindowRectF=new RectF(mRectF.left,mRectF.top,mRectF.right,mRectF.bottom);
		mNowRectF=new RectF(mRectF.left,mRectF.top,mRectF.right,mRectF.bottom);
		startX=0;
		startY=0;
		midX=0;
		midY=0;
		desx=0;
		desy=0;
		ZoomStartdis=0;
		ZoomEnddis =0; 
		ZoomScale=0; 
		mCurrentScale=1;
		mMode=NONE;
		invalidate();
	}
	
	//缩放
	private boolean setZoom(float scale,float x,float y)
	{
		// Scales the snapshot about (x, y): each edge becomes edge*scale + (1-scale)*point, so the
		// point stays fixed; e.g. window 0..200 scaled by 2 about 100 gives -100..300.
		float left=mNowRectF.left*scale+(1-scale)*x;
		float top=mNowRectF.top*scale+(1-scale)*y;
		float right=mNowRectF.right*scale+(1-scale)*x;
		float bottom=mNowRectF.bottom*scale+(1-scale)*y;
		// A result lying strictly inside the window on an axis is rejected: false is returned and
		// nothing changes.
		if(mWindowRectF.left<left&&mWindowRectF.right>right)
		{
			return false;
		}
		else
		{
			float incx=0;
			float incy=0;
			// When only one side opens a gap, the rectangle is shifted to close it: snapshot
			// -100..300 scaled by 0.5 about 200 gives 50..250, so incx is -50 and the result is
			// 0..200.
			if(mWindowRectF.left<left&&mWindowRectF.right<right)
			{
				incx=mWindowRectF.left-left;
			}
			else if(mWindowRectF.right>right&&mWindowRectF.left>left)
			{
				incx=mWindowRectF.right-right;
			}
			// Edges are then clamped so neither one moves inside the window.
			if(left+incx>mWindowRectF.left)
			{
				left=mWindowRectF.left;
			}
			else
			{
				left=left+incx;
			}
			if(right+incx<mWindowRectF.right)
			{
				right=mWindowRectF.right;
			}
			else
			{
				right=right+incx;
			}
			if(mWindowRectF.top<top&&mWindowRectF.bottom>bottom){
				return false;
			}
			else{
				if(mWindowRectF.top<top&&mWindowRectF.bottom<bottom)
				{
					incy=mWindowRectF.top-top;
				}
				else if(mWindowRectF.bottom>bottom&&mWindowRectF.top>top)
				{
					incy=mWindowRectF.bottom-bottom;
				}
				if(top+incy>mWindowRectF.top)
				{
					top=mWindowRectF.top;
				}
				else
				{
					top=top+incy;
				}
				if(bottom+incy<mWindowRectF.bottom)
				{
					bottom=mWindowRectF.bottom;
				}
				else
				{
					bottom=bottom+incy;
				}
				// Only mRectF changes here; callers decide whether to refresh the mNowRectF
				// snapshot.
				mRectF=new RectF(left,top,right,bottom);
				invalidate();
				return true;
			}
		}
	}

	// 间距
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return FloatMath.sqrt(x * x + y * y);
  }
	
	/**
	 * 设置新的Bitmap
	 * 
	 *@param bitmap
	 *            要设置的新的Bitmap
	 */
	public void setBitmap(Bitmap bitmap){
		if(mBitmap==null){
			mBitmap=bitmap;
			setRect();
		}else{
			// A bitmap of a different size resets position and zoom through setRect, while a
			// same-size bitmap, or null, replaces the image and keeps the current zoom and pan.
			if(bitmap!=null&&(bitmap.getWidth()!=mBitmap.getWidth()||bitmap.getHeight()!=mBitmap.getHeight())){
				mBitmap=bitmap;
				setRect();
			}else{
				mBitmap=bitmap;
				invalidate();
			}
		}
	}
	
	/**
	 * 设置Bitmap
	 * 
	 * @param ResId
	 *            Bitmap的Id
	 */
	public void setImageResource(int ResId){
		// With no image yet, the resource is decoded and laid out here; the second decode below
		// then has the same size, so setBitmap just swaps it in.
		if(mBitmap==null){
			mBitmap=BitmapFactory.decodeResource(mContext.getResources(), ResId);
			setRect();
		}
		setBitmap(BitmapFactory.decodeResource(mContext.getResources(), ResId));
	}
	
	/**
	 * 设置Bitmap显示方式
	 * 
	 * @param type
	 *            显示方式(中间显示或拉伸满屏)
	 */
	public void setScaleType(ScaleType type)
	{
		this.mScaleType=type;
		// Changing the display mode resets zoom and position.
		setRect();
	}
	
	/**
	 * 设置图像最大缩放倍数（默认为8）
	 */
	public void setMaxScale(int scale){
		// Values of 1 or less are ignored, leaving the previous maximum.
		if(scale>1){
			this.mMaxScale=scale;
		}
	}
	
	/**
	 *放大
	 */
	public void zoomOut(){
		if(mCurrentScale<1){
			mCurrentScale=1;
		}
		float x=(mWindowRectF.left+mWindowRectF.right)/2;
		float y=(mWindowRectF.top+mWindowRectF.bottom)/2;
		// Doubles the zoom about the window centre; if doubling would pass mMaxScale it jumps
		// straight to the maximum, scaling the window rectangle rather than the snapshot. With
		// maximum 8, scale 4 doubles to 8, scale 6 jumps to 8, and at 8 nothing changes.
		if(mCurrentScale>=mMaxScale){
			mCurrentScale=mMaxScale;
		}
		else if(mCurrentScale*2>mMaxScale)
		{
			mCurrentScale=mMaxScale;
			float left=mWindowRectF.left*mCurrentScale+(1-mCurrentScale)*x;
			float top=mWindowRectF.top*mCurrentScale+(1-mCurrentScale)*y;
			float right=mWindowRectF.right*mCurrentScale+(1-mCurrentScale)*x;
			float bottom=mWindowRectF.bottom*mCurrentScale+(1-mCurrentScale)*y;
			mRectF=new RectF(left,top,right,bottom);
			invalidate();
		}
		else if(setZoom(2, x, y)){
			mCurrentScale *=2;
			mNowRectF=new RectF(mRectF.left,mRectF.top,mRectF.right,mRectF.bottom);
		}
	}
	/**
	 *缩小
	 */
	public void zoomIn(){
		// Halves the zoom about the window centre; if the halved image would sit inside the
		// window, zoom resets to scale 1 and the window rectangle.
		if(setZoom(0.5f, (mWindowRectF.left+mWindowRectF.right)/2, (mWindowRectF.top+mWindowRectF.bottom)/2)){
			mCurrentScale *=0.5f;
			mNowRectF=new RectF(mRectF.left,mRectF.top,mRectF.right,mRectF.bottom);
		}else{
			mCurrentScale=1;
			mRectF=new RectF(mWindowRectF.left,mWindowRectF.top,mWindowRectF.right,mWindowRectF.bottom);
			invalidate();
		}
	}
	
	/**
	 * 设置图像单击事件
	 * 
	 * @param onGestureClickListener
	 *            单击事件监听
	 */
	public void setOnGestureClickListener(OnGestureClickListener onGestureClickListener){
		mListener=onGestureClickListener;
	}
	
	/**
	 * 图像点击事件Interface
	 */
	public interface OnGestureClickListener{
		/**
		 * 处理图像点击事件
		 */
		public void onClick(View view);
	}
	
	/**
	 * Bitmap显示模式
	 */
	public enum ScaleType{
		/**
		 * 图片居中显示
		 */
		center,
		/**
		 * 图片满屏显示，非等比拉伸
		 */
		full
	}
	
	/**
	 * 所有操作的绘制，若扩展操作可在此添加
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(mBitmap!=null) {
			// The destination is filled with the paint before the whole source bitmap is stretched
			// into mRectF.
			canvas.drawRect(mRectF, mPaint);
			canvas.drawBitmap(mBitmap, mRect, mRectF, mPaint);
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.mWidth=width;
		this.mHeight=height;
		// A size change recomputes the layout and drops any zoom.
		setRect();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		if (mBitmap == null) {
		   return false;  
		}else{
			// Offset from the drag start, used both to move the image and to detect a tap on
			// release.
			desx=event.getX()-startX;
			desy=event.getY()-startY;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: 
				case MotionEvent.ACTION_POINTER_DOWN: 
				if (mCurrentScale < 1) 
				{
					mCurrentScale = 1; 
				}
				// 设置模式
				if (event.getPointerCount() <= 1) 
				{
					mMode = DRAG;
				}
				else
				{
					mMode = ZOOM;
				}
				if (mMode == DRAG) 
				{
					startX = event.getX();
					startY = event.getY();
				} 
				else if (mMode == ZOOM) 
				{
					// The starting finger distance and midpoint stay fixed for the whole pinch.
					ZoomStartdis = spacing(event);  
					midPoint(event); 
				}
				mNowRectF=new RectF(mRectF.left,mRectF.top,mRectF.right,mRectF.bottom);
				return true;
				case MotionEvent.ACTION_UP: 
					case MotionEvent.ACTION_POINTER_UP: 
					if (mMode == ZOOM) 
					{
						// The ratio from the last accepted move is applied once and clamped: scale
						// 2 with a ratio of 0.4 gives 0.8, which is raised to 1.
						mCurrentScale *= ZoomScale;
				    if (mCurrentScale > mMaxScale) { 
				    	mCurrentScale = mMaxScale; 
				    	} else if (mCurrentScale < 1) { 
				    		mCurrentScale = 1;
				    		} 
				    }
				    else if (Math.abs(desx)<10&&Math.abs(desy)<10&&mListener!=null)
				    {
				    	mListener.onClick(this);
				    }
				    mNowRectF = new RectF(mRectF.left, mRectF.top,mRectF.right,mRectF.bottom);
				    // Lifting one finger of a pinch ends the gesture; the remaining finger does
				    // nothing until a new touch down.
				    mMode = NONE; 
					return true;
				case MotionEvent.ACTION_MOVE: 
				    if (mMode == DRAG) {
				    	setMove(desx, desy);
					}
					else if (mMode == ZOOM) {
								ZoomEnddis = spacing(event); 
								// The ratio is always taken against the starting distance and
								// applied to the snapshot, and it is used only while it keeps the
								// total zoom below mMaxScale or shrinks the image.
								float gapLong = ZoomEnddis/ZoomStartdis; 
								if(mCurrentScale*gapLong<mMaxScale||gapLong<1)
								{
									ZoomScale=gapLong;
									setZoom(ZoomScale,midX,midY);
								}
					}
					return true;
			}
		}
		return true;
	}
	
	/**
	 * 释放图像资源
	 */
	public void release()
	{
		mPaint = null;
		mContext = null;
		// After the bitmap is recycled and cleared, onDraw skips drawing because mBitmap is null.
		if(mBitmap!=null)
		{
			this.mBitmap.recycle();
			this.mBitmap = null;
		}
	}
}
