package com.mm.android.direct.playback;

/**
 * Flag-style event whose state changes are made under the object's own lock.
 */
public class Event {
	/**
	 * Public and read without the lock; only the setters synchronize.
	 */
	public boolean bSet = false;
	 
	/*
	 * 函  数: Event::Event
	 * 参  数: (IN)bInit 该事件对象的初始化状态
	 * 返  回: 无
	 * 功能描述: 初始化状态
	 */
	public Event(boolean bInit) {
	    synchronized (this) {
	        bSet = bInit;
	    }
	}
	 
	/*
	 * 函  数: Event::resetEvent
	 * 参  数: 无
	 * 返  回: 无
	 * 功能描述: 设置为无信号状态
	 */
	public void resetEvent() {
	    synchronized (this) {
	        bSet = false;
	    }
	}
	 
	/*
	 * 函  数: Event::setEvent
	 * 参  数: 无
	 * 返  回: 无
	 * 功能描述: 设置为有信号状态
	 */
	public void setEvent() {
	    synchronized (this) {
	        bSet = true;
	    }
	}
}
