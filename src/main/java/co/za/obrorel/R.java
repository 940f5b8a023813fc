package co.za.obrorel;

public final class R
{
  public static final class anim
  {
    public static final int button_click = 0x7f040000;
    public static final int disappear = 0x7f040001;
    public static final int grow_from_bottom = 0x7f040002;
    public static final int grow_from_bottomleft_to_topright = 0x7f040003;
    public static final int grow_from_bottomright_to_topleft = 0x7f040004;
    public static final int grow_from_top = 0x7f040005;
    public static final int grow_from_topleft_to_bottomright = 0x7f040006;
    public static final int grow_from_topright_to_bottomleft = 0x7f040007;
    public static final int pump_bottom = 0x7f040008;
    public static final int pump_top = 0x7f040009;
    public static final int rail = 0x7f04000a;
    public static final int rotate_anticlockwise = 0x7f04000b;
    public static final int rotate_clockwise = 0x7f04000c;
    public static final int shrink_from_bottom = 0x7f04000d;
    public static final int shrink_from_bottomleft_to_topright = 0x7f04000e;
    public static final int shrink_from_bottomright_to_topleft = 0x7f04000f;
    public static final int shrink_from_top = 0x7f040010;
    public static final int shrink_from_topleft_to_bottomright = 0x7f040011;
    public static final int shrink_from_topright_to_bottomleft = 0x7f040012;
    public static final int slide_in_down = 0x7f040013;
    public static final int slide_in_left = 0x7f040014;
    public static final int slide_in_right = 0x7f040015;
    public static final int slide_linger = 0x7f040016;
    public static final int slide_out_left = 0x7f040017;
    public static final int slide_out_right = 0x7f040018;
    public static final int slide_out_up = 0x7f040019;
  }
  public static final class array
  {
    public static final int sort_field = 0x7f0e0001;
    public static final int sort_order = 0x7f0e0002;
    public static final int test_array = 0x7f0e0000;
  }
  public static final class attr
  {
    public static final int btnPaddingBottom = 0x7f01000d;
    public static final int btnPaddingTop = 0x7f01000c;
    public static final int btnText1 = 0x7f010000;
    public static final int btnText2 = 0x7f010001;
    public static final int cornerRadius = 0x7f01000a;
    public static final int gradientColorOffEnd = 0x7f010005;
    public static final int gradientColorOffStart = 0x7f010004;
    public static final int gradientColorOnEnd = 0x7f010003;
    public static final int gradientColorOnStart = 0x7f010002;
    public static final int gradientColorSelectedEnd = 0x7f010007;
    public static final int gradientColorSelectedStart = 0x7f010006;
    public static final int strokeColor = 0x7f010008;
    public static final int strokeWidth = 0x7f010009;
    public static final int textStyle = 0x7f01000b;
    /** numColumns
Number of columns
     */
    public static final int numColumns = 0x7f01000e;
  }
  public static final class bool
  {
    public static final int ga_autoActivityTracking = 0x7f0b0000;
    public static final int ga_reportUncaughtExceptions = 0x7f0b0001;
  }
  public static final class color
  {
    public static final int area_result_item_bg = 0x7f07001f;
    public static final int area_result_item_bg_pressed = 0x7f070020;
    public static final int background = 0x7f070005;
    public static final int black = 0x7f07001b;
    public static final int btn_grad_end = 0x7f070025;
    public static final int btn_grad_start = 0x7f070024;
    public static final int btn_sel_grad_end = 0x7f070023;
    public static final int btn_sel_grad_start = 0x7f070022;
    public static final int debug_footer_background = 0x7f07000b;
    public static final int divider_edges = 0x7f070010;
    public static final int divider_middle = 0x7f07000f;
    public static final int gallery_background = 0x7f070012;
    public static final int heading_background = 0x7f070000;
    public static final int heading_background_transparent = 0x7f070001;
    public static final int heading_text = 0x7f070004;
    public static final int home_text = 0x7f070009;
    public static final int home_toolbar_background = 0x7f07001e;
    public static final int image_background = 0x7f07000e;
    public static final int listview_focus_end = 0x7f070015;
    public static final int listview_focus_start = 0x7f070014;
    public static final int listview_press_end = 0x7f070017;
    public static final int listview_press_start = 0x7f070016;
    public static final int navbar_background = 0x7f070002;
    public static final int navbar_background_transparent = 0x7f070003;
    public static final int no_results = 0x7f070019;
    public static final int red = 0x7f070026;
    public static final int result_count = 0x7f070018;
    public static final int result_distance = 0x7f07001a;
    public static final int result_text = 0x7f070008;
    public static final int search_result_text = 0x7f070007;
    public static final int searchbox_bg = 0x7f070021;
    public static final int streetview_background = 0x7f070013;
    public static final int text = 0x7f070006;
    public static final int text_blue = 0x7f07000d;
    public static final int text_dim = 0x7f07000a;
    public static final int text_red = 0x7f07000c;
    public static final int transparent = 0x7f07001d;
    public static final int transparentMenuBar = 0x7f070011;
    public static final int white = 0x7f07001c;
  }
  public static final class dimen
  {
    public static final int btn_corner_radius = 0x7f080004;
    public static final int dp_25 = 0x7f080006;
    public static final int map_button_height = 0x7f080005;
    public static final int padding_large = 0x7f080009;
    public static final int padding_medium = 0x7f080008;
    public static final int padding_small = 0x7f080007;
    public static final int result_count_text_size = 0x7f080001;
    public static final int result_def_pad = 0x7f080003;
    public static final int result_distance_text_size = 0x7f080002;
    public static final int result_text_size = 0x7f080000;
  }
  public static final class drawable
  {
    public static final int about = 0x7f020000;
    public static final int about_menu_icon = 0x7f020001;
    public static final int action_item_btn = 0x7f020002;
    public static final int action_item_selected = 0x7f020003;
    public static final int add_listings = 0x7f020004;
    public static final int address_book3 = 0x7f020005;
    public static final int arrow_down = 0x7f020006;
    public static final int arrow_up = 0x7f020007;
    public static final int auction = 0x7f020008;
    public static final int background = 0x7f020009;
    public static final int background_image = 0x7f02000a;
    public static final int background_rotated = 0x7f02000b;
    public static final int balloon_disclosure = 0x7f02000c;
    public static final int balloon_overlay_bg_selector = 0x7f02000d;
    public static final int balloon_overlay_close = 0x7f02000e;
    public static final int balloon_overlay_focused = 0x7f02000f;
    public static final int balloon_overlay_unfocused = 0x7f020010;
    public static final int bathroom = 0x7f020011;
    public static final int bedroom = 0x7f020012;
    public static final int blue_dot = 0x7f020013;
    public static final int button = 0x7f020014;
    public static final int camera = 0x7f020015;
    public static final int clear = 0x7f020016;
    public static final int collapse = 0x7f020017;
    public static final int comment = 0x7f020018;
    public static final int delete = 0x7f020019;
    public static final int disable_find_my_location = 0x7f02001a;
    public static final int earth_find = 0x7f02001b;
    public static final int expand = 0x7f02001c;
    public static final int favourites_icon = 0x7f02001d;
    public static final int favourites_menu_icon = 0x7f02001e;
    public static final int filter = 0x7f02001f;
    public static final int find = 0x7f020020;
    public static final int find_my_location = 0x7f020021;
    public static final int for_sale_icon = 0x7f020022;
    public static final int funnel = 0x7f020023;
    public static final int funnel_3d = 0x7f020024;
    public static final int funnel_add = 0x7f020025;
    public static final int funnel_delete = 0x7f020026;
    public static final int garage = 0x7f020027;
    public static final int google = 0x7f020028;
    public static final int google_maps = 0x7f020029;
    public static final int ic_settings = 0x7f02002a;
    public static final int ic_sort = 0x7f02002b;
    public static final int launcher = 0x7f02002c;
    public static final int left = 0x7f02002d;
    public static final int list_selector = 0x7f02002e;
    public static final int list_selector_focused = 0x7f02002f;
    public static final int list_selector_pressed = 0x7f020030;
    public static final int loading = 0x7f020031;
    public static final int loading_grey = 0x7f020032;
    public static final int logo = 0x7f020033;
    public static final int mail_forward = 0x7f020034;
    public static final int map_icon = 0x7f020035;
    public static final int map_icon_home = 0x7f020036;
    public static final int map_loading = 0x7f020037;
    public static final int map_loading_light = 0x7f020038;
    public static final int map_marker = 0x7f020039;
    public static final int map_marker_2 = 0x7f02003a;
    public static final int map_overlay = 0x7f02003b;
    public static final int map_search = 0x7f02003c;
    public static final int map_text = 0x7f02003d;
    public static final int map_text_small = 0x7f02003e;
    public static final int missing_icon = 0x7f02003f;
    public static final int mobilephone3 = 0x7f020040;
    public static final int navigate = 0x7f020041;
    public static final int not_found = 0x7f020042;
    public static final int one_finger_swipe = 0x7f020043;
    public static final int onshow = 0x7f020044;
    public static final int padlock = 0x7f020045;
    public static final int pam_golding_logo = 0x7f020046;
    public static final int phone_recall = 0x7f020047;
    public static final int pin = 0x7f020048;
    public static final int pin_blank_blue = 0x7f020049;
    public static final int pin_blank_red = 0x7f02004a;
    public static final int pin_blue = 0x7f02004b;
    public static final int pin_gray = 0x7f02004c;
    public static final int pin_house = 0x7f02004d;
    public static final int pin_red = 0x7f02004e;
    public static final int pin_suburb = 0x7f02004f;
    public static final int popup = 0x7f020050;
    public static final int reduced = 0x7f020051;
    public static final int repossessed = 0x7f020052;
    public static final int reserved = 0x7f020053;
    public static final int result_list_item_background = 0x7f020054;
    public static final int right = 0x7f020055;
    public static final int right_arrow = 0x7f020056;
    public static final int sattelite = 0x7f020057;
    public static final int search = 0x7f020058;
    public static final int search_dark = 0x7f020059;
    public static final int sold = 0x7f02005a;
    public static final int sort_ascending = 0x7f02005b;
    public static final int star_small_grey = 0x7f02005c;
    public static final int star_small_yellow = 0x7f02005d;
    public static final int street = 0x7f02005e;
    public static final int street_view = 0x7f02005f;
    public static final int street_view_grey = 0x7f020060;
    public static final int thumb_broken_large = 0x7f020061;
    public static final int thumb_broken_medium = 0x7f020062;
    public static final int thumb_broken_small = 0x7f020063;
    public static final int thumb_loading_large = 0x7f020064;
    public static final int thumb_loading_medium = 0x7f020065;
    public static final int thumb_loading_small = 0x7f020066;
    public static final int thumb_none_large = 0x7f020067;
    public static final int thumb_none_medium = 0x7f020068;
    public static final int thumb_none_small = 0x7f020069;
    public static final int to_rent_icon = 0x7f02006a;
    public static final int web_ref_search_big = 0x7f02006b;
    public static final int web_ref_search_small = 0x7f02006c;
  }
  public static final class id
  {
    public static final int actions = 0x7f090027;
    public static final int agency_logo = 0x7f090026;
    public static final int agency_name = 0x7f090025;
    public static final int agent_name = 0x7f090024;
    public static final int arrow_down = 0x7f09006a;
    public static final int arrow_up = 0x7f090069;
    public static final int background = 0x7f090075;
    public static final int balloon_close = 0x7f090001;
    public static final int balloon_disclosure = 0x7f09003f;
    public static final int balloon_inner_layout = 0x7f090000;
    public static final int balloon_item_snippet = 0x7f09003e;
    public static final int balloon_item_title = 0x7f09003d;
    public static final int balloon_main_layout = 0x7f09003c;
    public static final int bathrooms = 0x7f09007a;
    public static final int bathrooms_container = 0x7f090079;
    public static final int bedrooms = 0x7f090078;
    public static final int bedrooms_container = 0x7f090077;
    public static final int cfg_dbg = 0x7f09000a;
    public static final int citieslist = 0x7f09000c;
    public static final int comment = 0x7f090058;
    public static final int comments = 0x7f090006;
    public static final int connectingLoadingCircle = 0x7f09000d;
    public static final int connectingTextView = 0x7f09000e;
    public static final int content = 0x7f090009;
    public static final int dashboard_grid = 0x7f09006d;
    public static final int dashboard_icon_img = 0x7f090044;
    public static final int dashboard_icon_text = 0x7f090045;
    public static final int debug = 0x7f09005e;
    public static final int description = 0x7f090028;
    public static final int edittext = 0x7f090065;
    public static final int email = 0x7f090055;
    public static final int error_message = 0x7f090053;
    public static final int expand_collapse = 0x7f090017;
    public static final int favourite_hitrect = 0x7f090084;
    public static final int favourite_star = 0x7f090062;
    public static final int favourites = 0x7f090013;
    public static final int features = 0x7f090029;
    public static final int feedback = 0x7f090007;
    public static final int field = 0x7f090059;
    public static final int filter = 0x7f090041;
    public static final int filtered_icon = 0x7f09006e;
    public static final int findMyLocation = 0x7f090042;
    public static final int foreground = 0x7f090076;
    public static final int forsale = 0x7f090010;
    public static final int from_price = 0x7f090049;
    public static final int from_price_slider = 0x7f09004a;
    public static final int gallery = 0x7f09001d;
    public static final int garages = 0x7f09007c;
    public static final int garages_container = 0x7f09007b;
    public static final int group_heading_text = 0x7f09006f;
    public static final int group_item_count = 0x7f090072;
    public static final int group_item_distance = 0x7f090073;
    public static final int group_item_miniloadingcircle = 0x7f090070;
    public static final int group_item_rightarrow = 0x7f090074;
    public static final int group_item_text = 0x7f090071;
    public static final int header = 0x7f090004;
    public static final int icon = 0x7f09005b;
    public static final int image = 0x7f090046;
    public static final int imageViewA = 0x7f090016;
    public static final int imageViewB = 0x7f090015;
    public static final int imagery = 0x7f09002d;
    public static final int images = 0x7f09007f;
    public static final int include_surrounding_areas = 0x7f090035;
    public static final int infoDetailText = 0x7f090066;
    public static final int iv_icon = 0x7f090002;
    public static final int key = 0x7f090063;
    public static final int label = 0x7f090085;
    public static final int left = 0x7f090019;
    public static final int left_container = 0x7f090018;
    public static final int listingType = 0x7f090031;
    public static final int listing_icons = 0x7f090020;
    public static final int listing_number = 0x7f090023;
    public static final int loading = 0x7f09002a;
    public static final int login_status = 0x7f090005;
    public static final int logo = 0x7f090008;
    public static final int mapType = 0x7f090043;
    public static final int map_balloon_listing = 0x7f090086;
    public static final int map_balloon_text = 0x7f090087;
    public static final int map_marker = 0x7f090060;
    public static final int mapsearch = 0x7f090012;
    public static final int mapview = 0x7f09002c;
    public static final int menu_search = 0x7f09006b;
    public static final int menu_settings = 0x7f090088;
    public static final int message = 0x7f090054;
    public static final int min_bathrooms = 0x7f09004f;
    public static final int min_bathrooms_slider = 0x7f090050;
    public static final int min_bedrooms = 0x7f09004d;
    public static final int min_bedrooms_slider = 0x7f09004e;
    public static final int name = 0x7f090056;
    public static final int notFound = 0x7f09002b;
    public static final int order = 0x7f09005a;
    public static final int overlayImageView = 0x7f090081;
    public static final int page = 0x7f09001a;
    public static final int password = 0x7f090052;
    public static final int phone = 0x7f090057;
    public static final int photos = 0x7f09007e;
    public static final int photos_container = 0x7f09007d;
    public static final int price = 0x7f09005f;
    public static final int property_category = 0x7f090048;
    public static final int property_type = 0x7f090022;
    public static final int propertytype = 0x7f090083;
    public static final int propid = 0x7f090082;
    public static final int quick_facts_price = 0x7f09001f;
    public static final int results = 0x7f09000f;
    public static final int results_grouplist = 0x7f09006c;
    public static final int right = 0x7f09001c;
    public static final int right_container = 0x7f09001b;
    public static final int rightarrow = 0x7f09005d;
    public static final int scroller = 0x7f090067;
    public static final int search = 0x7f090032;
    public static final int searchForLocation = 0x7f090040;
    public static final int searchLayout = 0x7f09002e;
    public static final int search_filter = 0x7f090033;
    public static final int search_grouplist = 0x7f090038;
    public static final int search_searchbox = 0x7f090037;
    public static final int searchbox = 0x7f09000b;
    public static final int sort = 0x7f090034;
    public static final int street_view = 0x7f090061;
    public static final int suburb = 0x7f090021;
    public static final int suburbSearchBox = 0x7f09002f;
    public static final int suburbs_grouplist = 0x7f09003b;
    public static final int suburbs_searchbox = 0x7f09003a;
    public static final int swipe_gesture = 0x7f09001e;
    public static final int text = 0x7f09005c;
    public static final int thumbnailImageView = 0x7f090080;
    public static final int title = 0x7f090036;
    public static final int to_price = 0x7f09004b;
    public static final int to_price_slider = 0x7f09004c;
    public static final int topMenuBar = 0x7f090030;
    public static final int torent = 0x7f090011;
    public static final int tracks = 0x7f090068;
    public static final int tv_title = 0x7f090003;
    public static final int username = 0x7f090051;
    public static final int value = 0x7f090064;
    public static final int version = 0x7f090047;
    public static final int webView = 0x7f090039;
    public static final int webrefsearch = 0x7f090014;
  }
  public static final class integer
  {
    public static final int versionCode = 0x7f0d0000;
  }
  public static final class layout
  {
    public static final int action_item_horizontal = 0x7f030000;
    public static final int action_item_vertical = 0x7f030001;
    public static final int activity_background = 0x7f030002;
    public static final int activity_cities = 0x7f030003;
    public static final int activity_connecting = 0x7f030004;
    public static final int activity_dashboard = 0x7f030005;
    public static final int activity_favourites = 0x7f030006;
    public static final int activity_home = 0x7f030007;
    public static final int activity_image = 0x7f030008;
    public static final int activity_listing = 0x7f030009;
    public static final int activity_map = 0x7f03000a;
    public static final int activity_map_search = 0x7f03000b;
    public static final int activity_results = 0x7f03000c;
    public static final int activity_search = 0x7f03000d;
    public static final int activity_settings = 0x7f03000e;
    public static final int activity_streetview = 0x7f03000f;
    public static final int activity_suburbs = 0x7f030010;
    public static final int balloon_overlay = 0x7f030011;
    public static final int bottom_menu = 0x7f030012;
    public static final int dashboard_icon = 0x7f030013;
    public static final int dialog_about = 0x7f030014;
    public static final int dialog_filter = 0x7f030015;
    public static final int dialog_login = 0x7f030016;
    public static final int dialog_reg_success = 0x7f030017;
    public static final int dialog_register = 0x7f030018;
    public static final int dialog_searchareas = 0x7f030019;
    public static final int dialog_sendcontactmessage = 0x7f03001a;
    public static final int dialog_sort = 0x7f03001b;
    public static final int fragment_button = 0x7f03001c;
    public static final int horiz_separator = 0x7f03001d;
    public static final int include_actionitem = 0x7f03001e;
    public static final int include_debug_footer = 0x7f03001f;
    public static final int include_home_logo = 0x7f030020;
    public static final int include_listing_heading = 0x7f030021;
    public static final int include_listing_row = 0x7f030022;
    public static final int include_listing_search = 0x7f030023;
    public static final int include_textview = 0x7f030024;
    public static final int include_webservice_url = 0x7f030025;
    public static final int info = 0x7f030026;
    public static final int popup_horizontal = 0x7f030027;
    public static final int popup_vertical = 0x7f030028;
    public static final int shape_divider = 0x7f030029;
    public static final int shape_header = 0x7f03002a;
    public static final int shape_navbar = 0x7f03002b;
    public static final int simple_dropdown_item_1line = 0x7f03002c;
    public static final int view_action_bar_mapsearch = 0x7f03002d;
    public static final int view_favouriteresults = 0x7f03002e;
    public static final int view_gridview_home = 0x7f03002f;
    public static final int view_groupheading = 0x7f030030;
    public static final int view_groupitem = 0x7f030031;
    public static final int view_layeredimage = 0x7f030032;
    public static final int view_listingicons = 0x7f030033;
    public static final int view_listingresult = 0x7f030034;
    public static final int view_listingresults = 0x7f030035;
    public static final int view_loadingbox = 0x7f030036;
    public static final int view_loginstatus = 0x7f030037;
    public static final int view_maplisting = 0x7f030038;
    public static final int view_mapsearch_spinner_dropdownlist = 0x7f030039;
  }
  public static final class menu
  {
    public static final int activity_dashboard = 0x7f0f0000;
  }
  public static final class raw
  {
    public static final int street_view = 0x7f060000;
  }
  public static final class string
  {
    public static final int actions = 0x7f0a0021;
    public static final int agent = 0x7f0a001c;
    public static final int app_description = 0x7f0a002d;
    public static final int app_name = 0x7f0a0004;
    public static final int comment = 0x7f0a0025;
    public static final int confirm_password = 0x7f0a003e;
    public static final int connecting = 0x7f0a0005;
    public static final int copyright = 0x7f0a002c;
    public static final int description = 0x7f0a0014;
    public static final int email = 0x7f0a0024;
    public static final int email_error_body = 0x7f0a0041;
    public static final int email_subj_error = 0x7f0a0030;
    public static final int email_subj_feedback = 0x7f0a002f;
    public static final int favourites = 0x7f0a000c;
    public static final int favouritesdesc = 0x7f0a000d;
    public static final int features = 0x7f0a0019;
    public static final int feedback = 0x7f0a001d;
    public static final int find_rent = 0x7f0a000f;
    public static final int find_sale = 0x7f0a000e;
    public static final int first_name = 0x7f0a003d;
    public static final int forgot_password_text = 0x7f0a0039;
    public static final int forgot_your_password_ = 0x7f0a003a;
    public static final int forsale = 0x7f0a0006;
    public static final int forsaledescr = 0x7f0a0007;
    public static final int from_price = 0x7f0a0027;
    public static final int ga_trackingId = 0x7f0a0000;
    public static final int greater_than = 0x7f0a0011;
    public static final int hello = 0x7f0a0003;
    public static final int hello_world = 0x7f0a0045;
    public static final int include_surrounding_areas = 0x7f0a0040;
    public static final int ips = 0x7f0a0016;
    public static final int ipsum = 0x7f0a0015;
    public static final int less_than = 0x7f0a0012;
    public static final int listing_number = 0x7f0a001f;
    public static final int loading = 0x7f0a0010;
    public static final int login = 0x7f0a0035;
    public static final int lorem_ipsum = 0x7f0a0017;
    public static final int mapsearch = 0x7f0a0009;
    public static final int menu_settings = 0x7f0a0046;
    public static final int min_bathrooms = 0x7f0a0029;
    public static final int min_bedrooms = 0x7f0a002a;
    public static final int mobile_number = 0x7f0a003b;
    public static final int name = 0x7f0a0022;
    public static final int not_found = 0x7f0a001b;
    public static final int packageName = 0x7f0a0001;
    public static final int password = 0x7f0a0038;
    public static final int phone_number = 0x7f0a0026;
    public static final int please_enter_web_reference_ = 0x7f0a0042;
    public static final int prop_category = 0x7f0a002e;
    public static final int property_type = 0x7f0a0020;
    public static final int quick_facts = 0x7f0a0018;
    public static final int reg_success_msg = 0x7f0a003f;
    public static final int register = 0x7f0a0036;
    public static final int reset_password = 0x7f0a0023;
    public static final int reset_password_dialog_text = 0x7f0a000a;
    public static final int search_address = 0x7f0a0034;
    public static final int service_unavailible = 0x7f0a0033;
    public static final int set_at_runtime = 0x7f0a0013;
    public static final int suburb = 0x7f0a001e;
    public static final int support_email = 0x7f0a0031;
    public static final int surname = 0x7f0a003c;
    public static final int title = 0x7f0a002b;
    public static final int title_activity_dashboard = 0x7f0a0047;
    public static final int to_price = 0x7f0a0028;
    public static final int torent = 0x7f0a0008;
    public static final int torentdesc = 0x7f0a000b;
    public static final int user_already_exists = 0x7f0a0032;
    public static final int username = 0x7f0a0037;
    public static final int version = 0x7f0a0002;
    public static final int web_ref_search = 0x7f0a0043;
    public static final int web_ref_search_dashboard = 0x7f0a0044;
    public static final int woops = 0x7f0a001a;
  }
  public static final class style
  {
    public static final int Animations = 0x7f0c0000;
    public static final int Animations_PopDownMenu = 0x7f0c0001;
    public static final int Animations_PopDownMenu_Center = 0x7f0c0002;
    public static final int Animations_PopDownMenu_Left = 0x7f0c0003;
    public static final int Animations_PopDownMenu_Reflect = 0x7f0c0005;
    public static final int Animations_PopDownMenu_Right = 0x7f0c0004;
    public static final int Animations_PopUpMenu = 0x7f0c0006;
    public static final int Animations_PopUpMenu_Center = 0x7f0c0007;
    public static final int Animations_PopUpMenu_Left = 0x7f0c0008;
    public static final int Animations_PopUpMenu_Reflect = 0x7f0c000a;
    public static final int Animations_PopUpMenu_Right = 0x7f0c0009;
    public static final int AppTheme = 0x7f0c001f;
    public static final int DashboardButton = 0x7f0c0017;
    public static final int DashboardMapButton = 0x7f0c0018;
    public static final int background_activity = 0x7f0c001a;
    public static final int custom_theme = 0x7f0c000b;
    public static final int custom_theme_listview = 0x7f0c000c;
    public static final int dark_shaddow = 0x7f0c0011;
    public static final int dashboard = 0x7f0c0015;
    public static final int dashboard_icon = 0x7f0c0016;
    public static final int halo = 0x7f0c0010;
    public static final int heading = 0x7f0c000d;
    public static final int home_head = 0x7f0c0012;
    public static final int home_sub = 0x7f0c0013;
    public static final int home_toolbar_text = 0x7f0c000e;
    public static final int home_topbar_icon = 0x7f0c0019;
    public static final int light_shaddow = 0x7f0c0014;
    public static final int logo = 0x7f0c001b;
    public static final int map_search_text = 0x7f0c001c;
    public static final int spinnerStyle = 0x7f0c001d;
    public static final int spinnerTheme = 0x7f0c001e;
    public static final int subheading = 0x7f0c000f;
  }
  public static final class styleable
  {
    public static final int[] DashboardLayout = {
      0x7f01000e
    };
    public static final int DashboardLayout_numColumns = 0;
    public static final int[] SegmentedButton = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
      0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
      0x7f01000c, 0x7f01000d
    };
    public static final int SegmentedButton_btnText1 = 0;
    public static final int SegmentedButton_btnText2 = 1;
    public static final int SegmentedButton_gradientColorOnStart = 2;
    public static final int SegmentedButton_gradientColorOnEnd = 3;
    public static final int SegmentedButton_gradientColorOffStart = 4;
    public static final int SegmentedButton_gradientColorOffEnd = 5;
    public static final int SegmentedButton_gradientColorSelectedStart = 6;
    public static final int SegmentedButton_gradientColorSelectedEnd = 7;
    public static final int SegmentedButton_strokeColor = 8;
    public static final int SegmentedButton_strokeWidth = 9;
    public static final int SegmentedButton_cornerRadius = 10;
    public static final int SegmentedButton_textStyle = 11;
    public static final int SegmentedButton_btnPaddingTop = 12;
    public static final int SegmentedButton_btnPaddingBottom = 13;
  }
  public static final class xml
  {
    public static final int shaddow_text = 0x7f050000;
  }
}
