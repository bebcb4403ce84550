package com.evbetor.ugnix;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black=2131099711;

    public static int white=2131100578;

    private color() {
    }
  }

  public static final class drawable {
    public static int checkin_background_generated=2131231095;

    public static int checkin_banner=2131231096;

    public static int checkin_banner_trimmed=2131231097;

    public static int checkin_claim_button=2131231098;

    public static int checkin_claimed_button=2131231099;

    public static int checkin_envelope_large=2131231100;

    public static int checkin_envelope_mini=2131231101;

    public static int checkin_envelope_open=2131231102;

    public static int checkin_envelope_primary=2131231103;

    public static int checkin_envelope_small=2131231104;

    public static int checkin_highest_badge=2131231105;

    public static int checkin_machine_button=2131231106;

    public static int checkin_machine_scene=2131231107;

    public static int checkin_machine_title=2131231108;

    public static int checkin_machine_video=2131231109;

    public static int checkin_page_background=2131231110;

    public static int checkin_panel=2131231111;

    public static int checkin_solid_background=2131231112;

    public static int checkin_stage=2131231113;

    public static int checkin_unlock_button=2131231114;

    public static int checkin_user_info_strip=2131231115;

    public static int checkin_video_placeholder=2131231116;

    public static int clean_card_dialog=2131231117;

    public static int coupon_bawangcan=2131231118;

    public static int coupon_burgerking=2131231119;

    public static int coupon_cotti=2131231120;

    public static int coupon_didi_driver=2131231121;

    public static int coupon_eleme=2131231122;

    public static int coupon_flash_sale=2131231123;

    public static int coupon_fresh=2131231124;

    public static int coupon_heytea=2131231125;

    public static int coupon_hotel=2131231126;

    public static int coupon_huaxiaozhu=2131231127;

    public static int coupon_jd_takeaway=2131231128;

    public static int coupon_kfc=2131231129;

    public static int coupon_luckin=2131231130;

    public static int coupon_mascot=2131231131;

    public static int coupon_meituan=2131231132;

    public static int coupon_meituan_cash=2131231133;

    public static int coupon_movie=2131231134;

    public static int coupon_nayuki=2131231135;

    public static int coupon_online_order=2131231136;

    public static int coupon_pagoda=2131231137;

    public static int coupon_pizzahut=2131231138;

    public static int coupon_shangou=2131231139;

    public static int coupon_ticket=2131231140;

    public static int coupon_today_meituan=2131231141;

    public static int coupon_today_taobao=2131231142;

    public static int coupon_tongcheng_hotel=2131231143;

    public static int coupon_tongcheng_logo=2131231144;

    public static int coupon_trial_duomi=2131231145;

    public static int coupon_trial_xianwan=2131231146;

    public static int default_user_avatar=2131231147;

    public static int ic_checkin_nav=2131231229;

    public static int ic_checkin_nav_composite=2131231230;

    public static int ic_coin_stack=2131231233;

    public static int ic_launcher_background=2131231236;

    public static int ic_launcher_foreground=2131231237;

    public static int ic_notification_message=2131231245;

    public static int ic_pangle_ad_logo=2131231246;

    public static int ic_startup_notice=2131231248;

    public static int newcomer_reward_entry=2131231629;

    public static int official_group_daily=2131231643;

    public static int official_group_play=2131231644;

    public static int profile_art_atlas=2131231645;

    public static int profile_duomi_single=2131231646;

    public static int profile_xianwan_single=2131231647;

    public static int quiz_daily_icon=2131231648;

    public static int quiz_daily_reward=2131231649;

    public static int quiz_header_cat=2131231650;

    public static int quiz_hero_cat=2131231651;

    public static int quiz_red_packet=2131231652;

    public static int quiz_reward_packet=2131231653;

    public static int quiz_withdraw=2131231654;

    public static int red_packet_available=2131231655;

    public static int red_packet_avatar_01=2131231656;

    public static int red_packet_avatar_02=2131231657;

    public static int red_packet_avatar_03=2131231658;

    public static int red_packet_avatar_04=2131231659;

    public static int red_packet_avatar_05=2131231660;

    public static int red_packet_avatar_06=2131231661;

    public static int red_packet_avatar_07=2131231662;

    public static int red_packet_avatar_08=2131231663;

    public static int red_packet_avatar_09=2131231664;

    public static int red_packet_avatar_10=2131231665;

    public static int red_packet_avatar_11=2131231666;

    public static int red_packet_avatar_12=2131231667;

    public static int red_packet_avatar_13=2131231668;

    public static int red_packet_avatar_14=2131231669;

    public static int red_packet_avatar_15=2131231670;

    public static int red_packet_avatar_16=2131231671;

    public static int red_packet_avatar_17=2131231672;

    public static int red_packet_avatar_18=2131231673;

    public static int red_packet_avatar_19=2131231674;

    public static int red_packet_avatar_20=2131231675;

    public static int red_packet_avatar_21=2131231676;

    public static int red_packet_avatar_22=2131231677;

    public static int red_packet_avatar_23=2131231678;

    public static int red_packet_avatar_24=2131231679;

    public static int red_packet_avatar_25=2131231680;

    public static int red_packet_avatar_26=2131231681;

    public static int red_packet_avatar_27=2131231682;

    public static int red_packet_avatar_28=2131231683;

    public static int red_packet_avatar_29=2131231684;

    public static int red_packet_avatar_30=2131231685;

    public static int red_packet_avatar_31=2131231686;

    public static int red_packet_claimed=2131231687;

    public static int red_packet_daily_bag=2131231688;

    public static int red_packet_game_trial=2131231689;

    public static int red_packet_game_trial_2=2131231690;

    public static int reward_loading_red_packet=2131231691;

    public static int reward_receipt=2131231692;

    public static int wheel_cat_treasure=2131231924;

    public static int evbetor_launcher_foreground=2131231925;

    private drawable() {
    }
  }

  public static final class id {
    public static int csj_action=2131296828;

    public static int csj_compliance=2131296829;

    public static int csj_description=2131296830;

    public static int csj_icon=2131296831;

    public static int csj_image1=2131296832;

    public static int csj_image2=2131296833;

    public static int csj_image3=2131296834;

    public static int csj_images=2131296835;

    public static int csj_logo=2131296836;

    public static int csj_logo_container=2131296837;

    public static int csj_media=2131296838;

    public static int csj_source=2131296839;

    public static int csj_title=2131296840;

    public static int xianwan_fragment_container=2131299006;

    private id() {
    }
  }

  public static final class layout {
    public static int csj_native_feed=2131493014;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=2131623966;

    public static int ic_launcher_round=2131623967;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name=2131820629;

    public static int action_cancel=2131820630;

    public static int document_sdk_body=2131820631;

    public static int document_sdk_heading=2131820632;

    public static int permissions_phone_denied_message=2131820633;

    public static int permissions_phone_denied_title=2131820634;

    public static int permissions_phone_grant=2131820635;

    public static int permissions_phone_open_settings=2131820636;

    private string() {
    }
  }

  public static final class style {
    public static int Base_Theme_MyApplication=2131886205;

    public static int Theme_MyApplication=2131886752;

    private style() {
    }
  }

  public static final class xml {
    public static int ad_file_paths=2132017152;

    public static int backup_rules=2132017156;

    public static int data_extraction_rules=2132017159;

    public static int network_security_config=2132017165;

    public static int update_file_paths=2132017168;

    private xml() {
    }
  }
}
