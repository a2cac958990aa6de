/*
 * Carries one event between senders and receivers: an int code from the constants below says what
 * happened, and an optional payload of type T goes with it. Both fields are set only in the
 * constructors and have getters but no setters, so an event cannot change after it is built.
 */
package com.torsarex.myapplication.eventbus;

/**
 * 控制发送接收响应的消息的bean
 */
public class EventCenter<T> {
    
	//定义不同的事件码代表着不同的意义
	public static final int EVENTCODE_SHOYJI_BANGDING_CHENGGONG = 1000; //绑定手机
	
	public static final int EVENTCODE_ORDER_PAY_SUCCESS = 3001; //支付成功
	public static final int EVENTCODE_ORDER_CANCEL_SUCCESS = 3002; //订单取消
	public static final int EVENTCODE_ORDER_SHOUHUO_SUCCESS = 3003; //确认收货
	public static final int EVENTCODE_ORDER_DELETE_SUCCESS = 3004; //删除订单
	public static final int EVENTCODE_ORDER_COMMENT_SUCCESS = 3005; //评论订单
	
	public static final int EVENTCODE_LOGIN_SUCCESS = 100; //登陆成功事件码.
	public static final int EVENTCODE_USER_INFO_UPDATE = 102; // 个人信息更新成功!
	
	/**
	 * -1 is also the initial value of eventCode, but both constructors overwrite it with the code
	 * they are given.
	 */
	public static final int EVENTCODE_CLOSE_ALL_ACTIVITY = -1; //关闭所有页面
	
	public static final int EVENTCODE_CART_NEED_UPDATE = 1101; //购物车需要更新
	
	public static final int EVENTCODE_ADDR_ADD_UPDATE_SUCCESS = 110; //新增或者修改收货地址成功事件码.
	
	public static final int EVENTCODE_NOTES_XIUGAI_CHENGGONG = 1100;  // 留言修改成功事件码
	public static final int EVENTCODE_USETINFO_XIUGAI_CHENGGONG = 1200;  //  昵称和性别修改成功事件码
	public static final int EVENTCODE_HEADIMG_XIUGAI_CHENGGONG = 1300;  // 头像修改成功事件码

	public static final int EVENTCODE_HOME_TO_TYPE = 2001;  // 首页跳转到分类事件码
	public static final int EVENTCODE_HOME_TO_FIND = 2002;  // 首页的发现板块跳转

	public static final int EVENTCODE_SIXIN = 2006;  // 私信点击事件码
	public static final int EVENTCODE_TONGZHI = 2005;  // 通知点击事件码
	public static final int EVENTCODE_DIANJI_SIXIN = 2009;
	public static final int EVENTCODE_DIANJI_TONGZHI = 2008;
	
	public static final int EVENTCODE_BUY_CAR_STATE = 2007;//支付的时候的状态
	
    //事件码，是为了区分不同事件
    private int eventCode = -1;
    
    //其他消息
    private T data;
    
    public int getEventCode() {
		return eventCode;
	}

	public T getData() {
		return data;
	}

	public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }
    /**
     * Leaves data null, so receivers of code-only events get null from getData.
     */
    public EventCenter(int eventCode) {
        this(eventCode, null);
    }
}
