/*
 * Holds the string keys for statistics, covering WeChat events and messages, purchases and free
 * codes, printer states, API and feature scans, and spread codes. Every value starts with
 * log_wx_key_ and ends with an underscore, so each one reads as a prefix for a further suffix. All
 * values are distinct, and none is a prefix of another, so even keys matched by their leading text
 * stay apart. A new constant should keep both properties.
 */
package com.bellalor.mgt.constant;

/**
 * 统计常量
 */
public class LogCount {

    //微信相关
    public final static String LOG_WX_KEY_ID_ = "log_wx_key_id_";
    public final static String LOG_WX_KEY_AES_ = "log_wx_key_aes_";
    /**
     * The value begins log_wx_key_not_, so the aes key's value above is not a prefix of it.
     */
    public final static String LOG_WX_KEY_NOT_AES_ = "log_wx_key_not_aes_";
    public final static String LOG_WX_KEY_METHOD_GET_ = "log_wx_key_method_get_";
    public final static String LOG_WX_KEY_METHOD_POST_ = "log_wx_key_method_post_";
    /**
     * The stored value leaves out the MENU part of the constant name. The same is true of the
     * location, click and view keys below.
     */
    public final static String LOG_WX_KEY_MENU_SCAN_ = "log_wx_key_scan_";
    public final static String LOG_WX_KEY_MENU_LOCATION_ = "log_wx_key_location_";
    public final static String LOG_WX_KEY_MENU_CLICK_ = "log_wx_key_click_";
    public final static String LOG_WX_KEY_MENU_VIEW_ = "log_wx_key_view_";
    public final static String LOG_WX_KEY_SUBSCRIBE_ = "log_wx_key_subscribe_";
    public final static String LOG_WX_KEY_UNSUBSCRIBE_ = "log_wx_key_unsubscribe_";
    public final static String LOG_WX_KEY_CARD_NOT_PASS_CHECK_ = "log_wx_key_card_not_pass_check_";
    public final static String LOG_WX_KEY_CARD_PASS_CHECK_ = "log_wx_key_card_pass_check_";
    public final static String LOG_WX_KEY_USER_GET_CARD_ = "log_wx_key_user_get_card_";
    public final static String LOG_WX_KEY_USER_DEL_CARD_ = "log_wx_key_user_del_card_";
    public final static String LOG_WX_KEY_USER_VIEW_CARD_ = "log_wx_key_user_view_card_";
    public final static String LOG_WX_KEY_USER_CONSUME_CARD_ = "log_wx_key_user_consume_card_";
    public final static String LOG_WX_KEY_SEND_CARD_ = "log_wx_key_send_card_";
    public final static String LOG_WX_KEY_OTHER_EVENT_ = "log_wx_key_other_event_";
    public final static String LOG_WX_KEY_THIRD_EXCHANGE_ = "log_wx_key_third_exchange_";

    public final static String LOG_WX_KEY_NEWS_ = "log_wx_key_news_";
    public final static String LOG_WX_KEY_TXT_ = "log_wx_key_txt_";
    public final static String LOG_WX_KEY_VOICE_ = "log_wx_key_voice_";
    public final static String LOG_WX_KEY_VIDEO_ = "log_wx_key_video_";
    public final static String LOG_WX_KEY_SHORTVIDEO_ = "log_wx_key_shortvideo_";
    /**
     * The value has a photo_ segment that the constant name lacks, which puts it beside the photo
     * keys below when keys are sorted as text.
     */
    public final static String LOG_WX_KEY_IMAGE_ = "log_wx_key_photo_image_";
    public final static String LOG_WX_KEY_OTHER_MSG_ = "log_wx_key_other_msg_";

    //套餐购买
    public final static String LOG_WX_KEY_PAY_CODE_ = "log_wx_key_pay_code_";
    //免费体验码
    public final static String LOG_WX_KEY_FREE_CODE_ = "log_wx_key_free_code_";

    //打印机3\4\5\6(printState)
    public final static String LOG_WX_KEY_PRINT_PHOTO_STATE_3_ = "log_wx_key_print_photo_state_3_";
    /**
     * The print-state values differ only in the final digit, which matches the printState number
     * in the constant name.
     */
    public final static String LOG_WX_KEY_PRINT_PHOTO_STATE_4_ = "log_wx_key_print_photo_state_4_";
    public final static String LOG_WX_KEY_PRINT_PHOTO_STATE_5_ = "log_wx_key_print_photo_state_5_";
    public final static String LOG_WX_KEY_PRINT_PHOTO_STATE_6_ = "log_wx_key_print_photo_state_6_";
    
    //api微信扫码
    public final static String LOG_WX_KEY_PHOTO_API_FREE_ = "log_wx_key_photo_api_free_";
    public final static String LOG_WX_KEY_PHOTO_API_WX_ = "log_wx_key_photo_api_wx_";
    public final static String LOG_WX_KEY_PHOTO_API_BATCH_PAY_ = "log_wx_key_photo_api_batch_pay_";
    public final static String LOG_WX_KEY_PHOTO_API_COIN_ = "log_wx_key_photo_api_coin_";
    
    //功能统计
    public final static String LOG_WX_KEY_PHOTO_DEVICE_ = "log_wx_key_photo_device_";
    public final static String LOG_WX_KEY_PHOTO_WEB_ = "log_wx_key_photo_web_";
    public final static String LOG_WX_KEY_PHOTO_BATCH_PAY_ = "log_wx_key_photo_batch_pay_";
    public final static String LOG_WX_KEY_PHOTO_FREE_ = "log_wx_key_photo_free_";
    public final static String LOG_WX_KEY_PHOTO_WX_ = "log_wx_key_photo_wx_";
    public final static String LOG_WX_KEY_PHOTO_COIN_ = "log_wx_key_photo_coin_";
    
    //传播码
    public final static String LOG_WX_KEY_SPREAD_ = "log_wx_key_spread_";
}
