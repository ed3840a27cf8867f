/*
 * Holds fixed settings for an Android calling app: preference key strings, transport names,
 * notification texts and compile-time feature switches. Other classes read these as shared static
 * constants; the class has no state or methods.
 */
package com.renravan;

public class Constants {
	
	/**
	 * In the usual date pattern letters, HH is the 24-hour hour and mm the minutes, so a quarter
	 * past two in the afternoon formats as "14:15".
	 */
	public static final String TODAY_DATE_FORMAT="HH:mm";
	public static final String SERVICE_NAME="ARoster";
	
	/*******************************************************************/
	/*                      Push Messages                              */
	/******************************************************************/
	public static final String PUSH_REG_ID_KEY = "push_reg_id_key";
	public static final String PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID";
	/**
	 * Like the other boolean switches here, this is a compile-time constant, so Java inlines it
	 * into the classes that read it; changing it means recompiling those classes, not only this
	 * one.
	 */
	public static final boolean ENABLE_PUSH_ID = true;

	
	/*******************************************************************/
	/*                      Preference Name                              */
	/******************************************************************/
	public static final String PREF_IMAGE_SHARING_SERVER_KEY = "pref_image_sharing_server_key";
	/**
	 * Unlike most keys here, the stored string lacks the "_key" suffix, so code that builds or
	 * matches key names by pattern must not assume that suffix.
	 */
	public static final String PREF_EXTRA_ACCOUNTS = "pref_nb_accounts_extra";
	
	public static final String PREF_PROXY_KEY = "pref_proxy_key";
	public static final String PREF_DOMAIN_KEY = "pref_domain_key";
	public static final String PREF_EXPIRE_KEY = "pref_expire_key";
	public static final String PREF_PASSWD_KEY = "pref_passwd_key";
	public static final String PREF_USERNAME_KEY = "pref_username_key";

	public static final String PREF_AUTOSTART_KEY = "pref_autostart_key";
	public static final String PREF_VIDEO_USE_FRONT_CAMERA_KEY = "pref_video_use_front_camera_key";
	public static final String PREF_WIFI_ONLY_KEY = "pref_wifi_only_key";
	public static final String PREF_REMOTE_PROVISIONING_KEY = "pref_remote_provisioning_key";
	public static final String PREF_DEBUG_KEY = "pref_debug_key";
	public static final String PREF_ANIMATION_ENABLE_KEY = "pref_animation_enable_key";
	public static final String PREF_PUSH_NOTIFICATION_KEY = "pref_push_notification_key";
	public static final String PREF_BACKGROUND_MODE_KEY = "pref_background_mode_key";
	public static final String PREF_AUTH_USERID_KEY = "pref_auth_userid_key";
	public static final String  PREF_DEFAULT_ACCOUNT_KEY= "pref_default_account";
	public static final String PREF_TRANSPORT_TCP_KEY = "pref_transport_tcp_key";
	public static final String PREF_TRANSPORT_UDP_KEY = "pref_transport_udp_key";
	public static final String PREF_TRANSPORT_TLS_KEY = "pref_transport_tls_key";
	/**
	 * These three are transport names as values, separate from the preference keys above that
	 * store each transport's setting.
	 */
	public static final String PREF_TRANSPORT_TLS = "TLS";
	public static final String PREF_TRANSPORT_UDP = "UDP";
	public static final String PREF_TRANSPORT_TCP = "TCP";
	public static final String PREF_TRANSPORT_USE_RANDOM_PORTS_KEY = "pref_transport_use_random_ports_key";

	
	/*******************************************************************/
	/*                      Notification Name                          */
	/******************************************************************/

	public static final String NOTIFICATION_STARTED = "started";
	public static final String NOTIFICATION_REGISTERED = "%s registered";
	public static final String NOTIFICATION_REGISTER_FAILURE = "%s failed to register";

	public static final String INCALL_NOTIF_ACTIVE = "Audio call ongoing";
	public static final String INCALL_NOTIF_PAUSED = "Paused call ongoing";
	public static final String INCALL_NOTIF_VIDEO = "Video capturing call ongoing";
	
	
	public static final String UNKNOWN_INCOMING_CALL_NAME = "Unknown";
	/*******************************************************************/
	/*                      Keys Name                                  */
	/******************************************************************/
	public static final String PREF_ENABLE_OUTBOUND_PROXY_KEY = "Outbound proxy";
	public static final String UNREAD_MESSAGES = "UNREAD_MESSAGES";
	public final static String TUNNEL_MODE_ENTRY_VALUE_AUTO = "auto";
	
	/**
	 * These switches are read at compile time; with false, any branch a reader guards by them is
	 * dropped from the compiled code.
	 */
	public static final boolean AUTO_ANSWER_CALLS = false;
	public static final boolean ENABLE_CALL_NOTIFICATION = true;
	public static final boolean KILL_SERVICE_WITH_TASK_MANAGER = false;
	public static final boolean FORBID_SELF_CALL = false;
	public static final boolean USE_LINPHONECORE_RINGING = false;
	public static final boolean FORCE_USE_OF_LINPHONE_FRIENDS = false;
	public static final boolean DISABLE_EVERY_LOG = false;
	public static final boolean ALLOW_RINGING_WHILE_EARLY_MEDIA = true;
}
