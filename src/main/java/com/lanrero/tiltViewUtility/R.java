package com.lanrero.tiltViewUtility;

public final class R {
    private R() {}

    public static final class attr {
        public static final int internalLayout=0x7f010000;
        public static final int internalMaxHeight=0x7f010001;
        public static final int internalMaxWidth=0x7f010002;
        public static final int internalMinHeight=0x7f010003;
        public static final int internalMinWidth=0x7f010004;
        public static final int numberPickerStyle=0x7f010005;
        public static final int selectionDivider=0x7f010006;
        public static final int selectionDividerHeight=0x7f010007;
        public static final int selectionDividersDistance=0x7f010008;
        public static final int solidColor=0x7f010009;
        public static final int virtualButtonPressedDrawable=0x7f01000a;

        private attr() {}
    }
    public static final class color {
        public static final int android_bright_blue=0x7f020000;
        public static final int transparent=0x7f020001;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;

        private dimen() {}
    }
    public static final class drawable {
        public static final int ic_action_create=0x7f040000;
        public static final int ic_action_create_light=0x7f040001;
        public static final int ic_launcher=0x7f040002;
        public static final int item_background_holo_dark=0x7f040003;
        public static final int item_background_holo_light=0x7f040004;
        public static final int list_focused_holo=0x7f040005;
        public static final int list_longpressed_holo=0x7f040006;
        public static final int list_pressed_holo_dark=0x7f040007;
        public static final int list_pressed_holo_light=0x7f040008;
        public static final int list_selector_background_transition_holo_dark=0x7f040009;
        public static final int list_selector_background_transition_holo_light=0x7f04000a;
        public static final int list_selector_disabled_holo_dark=0x7f04000b;
        public static final int list_selector_disabled_holo_light=0x7f04000c;
        public static final int main_bg_selector=0x7f04000d;
        public static final int navigation_up=0x7f04000e;
        public static final int navigation_up_light=0x7f04000f;
        public static final int np_numberpicker_selection_divider=0x7f040010;

        private drawable() {}
    }
    public static final class id {
        public static final int ControlButtons=0x7f050000;
        public static final int DatePicker=0x7f050001;
        public static final int DateTimeDialog=0x7f050002;
        public static final int DateTimePicker=0x7f050003;
        public static final int DateTimePickerVS=0x7f050004;
        public static final int SwitchToDate=0x7f050005;
        public static final int SwitchToTime=0x7f050006;
        public static final int TimePicker=0x7f050007;
        public static final int ViewSwitchButtons=0x7f050008;
        public static final int autoInput=0x7f050009;
        public static final int autoInputLabel=0x7f05000a;
        public static final int backlight=0x7f05000b;
        public static final int backlightLabel=0x7f05000c;
        public static final int batLabel=0x7f05000d;
        public static final int batSetter=0x7f05000e;
        public static final int baudRateLabel=0x7f05000f;
        public static final int baudRateSpinner=0x7f050010;
        public static final int btConnectButton=0x7f050011;
        public static final int btModeLabel=0x7f050012;
        public static final int btModeSpinner=0x7f050013;
        public static final int btn1=0x7f050014;
        public static final int btn2=0x7f050015;
        public static final int btnDark=0x7f050016;
        public static final int btnLight=0x7f050017;
        public static final int btn_create_folder=0x7f050018;
        public static final int btn_nav_up=0x7f050019;
        public static final int buzzerLabel=0x7f05001a;
        public static final int buzzerSetter=0x7f05001b;
        public static final int cancelBtn=0x7f05001c;
        public static final int chartView=0x7f05001d;
        public static final int circleProgress=0x7f05001e;
        public static final int connectProgress=0x7f05001f;
        public static final int contrast=0x7f050020;
        public static final int contrastLabel=0x7f050021;
        public static final int countingText=0x7f050022;
        public static final int description=0x7f050023;
        public static final int deviceInfo=0x7f050024;
        public static final int deviceNameView=0x7f050025;
        public static final int deviceSele=0x7f050026;
        public static final int dispMode=0x7f050027;
        public static final int dispModeLabel=0x7f050028;
        public static final int do1=0x7f050029;
        public static final int do2=0x7f05002a;
        public static final int edit_value=0x7f05002b;
        public static final int emailInput=0x7f05002c;
        public static final int filterLabel=0x7f05002d;
        public static final int filterSetter=0x7f05002e;
        public static final int fsLabel=0x7f05002f;
        public static final int fsSetter=0x7f050030;
        public static final int languageSele=0x7f050031;
        public static final int list_dirs=0x7f050032;
        public static final int mainFuncSele=0x7f050033;
        public static final int modeDout1Label=0x7f050034;
        public static final int modeDout1Setter=0x7f050035;
        public static final int modeDout2Label=0x7f050036;
        public static final int modeDout2Setter=0x7f050037;
        public static final int moreBtn=0x7f050038;
        public static final int netAddrInput=0x7f050039;
        public static final int np__decrement=0x7f05003a;
        public static final int np__increment=0x7f05003b;
        public static final int np__numberpicker_input=0x7f05003c;
        public static final int numberPicker=0x7f05003d;
        public static final int okBtn=0x7f05003e;
        public static final int paired_devices=0x7f05003f;
        public static final int paramControllers=0x7f050040;
        public static final int paramView=0x7f050041;
        public static final int radioGroup=0x7f050042;
        public static final int readCount=0x7f050043;
        public static final int readCount2=0x7f050044;
        public static final int readFileBtn=0x7f050045;
        public static final int realTimeView=0x7f050046;
        public static final int recordIntLabel=0x7f050047;
        public static final int recordIntSetter=0x7f050048;
        public static final int rectangleProgressBar=0x7f050049;
        public static final int resetBtn=0x7f05004a;
        public static final int saveRecord=0x7f05004b;
        public static final int searchList=0x7f05004c;
        public static final int searchText=0x7f05004d;
        public static final int selectedList=0x7f05004e;
        public static final int sendBtn=0x7f05004f;
        public static final int startBtn=0x7f050050;
        public static final int tempLabel=0x7f050051;
        public static final int tempSetter=0x7f050052;
        public static final int text1=0x7f050053;
        public static final int textInput=0x7f050054;
        public static final int textView1=0x7f050055;
        public static final int timePicker1=0x7f050056;
        public static final int titleView=0x7f050057;
        public static final int title_paired_devices=0x7f050058;
        public static final int txt_list_empty=0x7f050059;
        public static final int txt_selected_folder=0x7f05005a;
        public static final int txt_selected_folder_label=0x7f05005b;
        public static final int valueView=0x7f05005c;
        public static final int webViewPlaceholder=0x7f05005d;
        public static final int xLabel=0x7f05005e;
        public static final int xSetter=0x7f05005f;
        public static final int yLabel=0x7f050060;
        public static final int ySetter=0x7f050061;

        private id() {}
    }
    public static final class layout {
        public static final int activity_dark=0x7f060000;
        public static final int activity_light=0x7f060001;
        public static final int activity_samples=0x7f060002;
        public static final int adc_setter=0x7f060003;
        public static final int auto_x_y_setter=0x7f060004;
        public static final int auto_x_y_temp_setter=0x7f060005;
        public static final int base_main=0x7f060006;
        public static final int base_text_item=0x7f060007;
        public static final int base_web_view=0x7f060008;
        public static final int bluetooth_setter=0x7f060009;
        public static final int contacts_editor=0x7f06000a;
        public static final int date_time_dialog=0x7f06000b;
        public static final int date_time_picker=0x7f06000c;
        public static final int datepicker=0x7f06000d;
        public static final int datetimepicker=0x7f06000e;
        public static final int device_list=0x7f06000f;
        public static final int device_list_title_bar=0x7f060010;
        public static final int device_name=0x7f060011;
        public static final int directory_chooser=0x7f060012;
        public static final int edit_text_layout=0x7f060013;
        public static final int file_reader=0x7f060014;
        public static final int index=0x7f060015;
        public static final int item_record=0x7f060016;
        public static final int item_record_do1_do2=0x7f060017;
        public static final int item_record_more=0x7f060018;
        public static final int lcd_setter=0x7f060019;
        public static final int main=0x7f06001a;
        public static final int number_picker_with_selector_wheel=0x7f06001b;
        public static final int others_setter=0x7f06001c;
        public static final int param=0x7f06001d;
        public static final int prompts=0x7f06001e;
        public static final int real_time=0x7f06001f;
        public static final int simple_list_editor=0x7f060020;
        public static final int simple_list_picker=0x7f060021;
        public static final int simple_setter_dialog=0x7f060022;
        public static final int single_select_list=0x7f060023;
        public static final int system=0x7f060024;
        public static final int timepicker=0x7f060025;
        public static final int toolbar=0x7f060026;
        public static final int x_y_setter=0x7f060027;
        public static final int x_y_temp_bat_flags_setter=0x7f060028;
        public static final int x_y_temp_flags_setter=0x7f060029;
        public static final int x_y_temp_setter=0x7f06002a;

        private layout() {}
    }
    public static final class menu {
        public static final int option_menu=0x7f070000;

        private menu() {}
    }
    public static final class string {
        public static final int absolute=0x7f080000;
        public static final int adc=0x7f080001;
        public static final int adc_fs=0x7f080002;
        public static final int add=0x7f080003;
        public static final int angle_x=0x7f080004;
        public static final int angle_y=0x7f080005;
        public static final int app_name=0x7f080006;
        public static final int auto_input=0x7f080007;
        public static final int back=0x7f080008;
        public static final int backlight=0x7f080009;
        public static final int bat_volt=0x7f08000a;
        public static final int battery=0x7f08000b;
        public static final int baud_rate=0x7f08000c;
        public static final int bluetooth=0x7f08000d;
        public static final int buzzer=0x7f08000e;
        public static final int calibration_adc=0x7f08000f;
        public static final int can_not_be_empty=0x7f080010;
        public static final int cancel=0x7f080011;
        public static final int close=0x7f080012;
        public static final int close_connected_device_first=0x7f080013;
        public static final int closeing=0x7f080014;
        public static final int connect=0x7f080015;
        public static final int connect_device_first=0x7f080016;
        public static final int connect_timeout=0x7f080017;
        public static final int connecting=0x7f080018;
        public static final int contrast=0x7f080019;
        public static final int create_folder=0x7f08001a;
        public static final int create_folder_error=0x7f08001b;
        public static final int create_folder_msg=0x7f08001c;
        public static final int data_not_ready=0x7f08001d;
        public static final int data_writing=0x7f08001e;
        public static final int delete=0x7f08001f;
        public static final int device_netaddress_not_set=0x7f080020;
        public static final int devices_can_select=0x7f080021;
        public static final int disp_mode=0x7f080022;
        public static final int dout_1=0x7f080023;
        public static final int dout_2=0x7f080024;
        public static final int edit=0x7f080025;
        public static final int empty_list=0x7f080026;
        public static final int error_already_exists=0x7f080027;
        public static final int ext_volt=0x7f080028;
        public static final int file_record=0x7f080029;
        public static final int file_save_fail=0x7f08002a;
        public static final int file_save_success=0x7f08002b;
        public static final int filter=0x7f08002c;
        public static final int fs=0x7f08002d;
        public static final int general=0x7f08002e;
        public static final int ini_x=0x7f08002f;
        public static final int ini_y=0x7f080030;
        public static final int initial_value=0x7f080031;
        public static final int input_contact_email=0x7f080032;
        public static final int instr_type=0x7f080033;
        public static final int lang_zhCN=0x7f080034;
        public static final int lang_zhTW=0x7f080035;
        public static final int language=0x7f080036;
        public static final int lcd=0x7f080037;
        public static final int lcd_setting=0x7f080038;
        public static final int maximal_alarm=0x7f080039;
        public static final int measured_data=0x7f08003a;
        public static final int minimal_alarm=0x7f08003b;
        public static final int mode=0x7f08003c;
        public static final int mode_dout1=0x7f08003d;
        public static final int mode_dout2=0x7f08003e;
        public static final int must_big_from=0x7f08003f;
        public static final int must_input_val=0x7f080040;
        public static final int must_multiple_3=0x7f080041;
        public static final int net_address=0x7f080042;
        public static final int no_contacter_selected=0x7f080043;
        public static final int no_data=0x7f080044;
        public static final int no_device=0x7f080045;
        public static final int no_device_selected=0x7f080046;
        public static final int no_dir_selected=0x7f080047;
        public static final int no_write_access=0x7f080048;
        public static final int notice=0x7f080049;
        public static final int offset=0x7f08004a;
        public static final int ok=0x7f08004b;
        public static final int only=0x7f08004c;
        public static final int only_one_device_you_can_select=0x7f08004d;
        public static final int other=0x7f08004e;
        public static final int please_wait=0x7f08004f;
        public static final int pls_open_location_serv=0x7f080050;
        public static final int range_explant=0x7f080051;
        public static final int read_count=0x7f080052;
        public static final int read_count_min_max=0x7f080053;
        public static final int read_file=0x7f080054;
        public static final int real_time=0x7f080055;
        public static final int record=0x7f080056;
        public static final int record_interval=0x7f080057;
        public static final int records_read=0x7f080058;
        public static final int reset=0x7f080059;
        public static final int save_record=0x7f08005a;
        public static final int search=0x7f08005b;
        public static final int select_Device_first=0x7f08005c;
        public static final int select_device=0x7f08005d;
        public static final int select_range=0x7f08005e;
        public static final int selected_folder=0x7f08005f;
        public static final int send_data_by_email=0x7f080060;
        public static final int setting=0x7f080061;
        public static final int show_more_info=0x7f080062;
        public static final int sn=0x7f080063;
        public static final int start=0x7f080064;
        public static final int sys_time=0x7f080065;
        public static final int system=0x7f080066;
        public static final int temp=0x7f080067;
        public static final int temp_adc=0x7f080068;
        public static final int terminat_app=0x7f080069;
        public static final int title_paired_devices=0x7f08006a;
        public static final int total=0x7f08006b;
        public static final int up=0x7f08006c;
        public static final int wrong_email=0x7f08006d;
        public static final int x=0x7f08006e;
        public static final int x_adc=0x7f08006f;
        public static final int x_offset=0x7f080070;
        public static final int y=0x7f080071;
        public static final int y_adc=0x7f080072;
        public static final int y_offset=0x7f080073;

        private string() {}
    }
    public static final class style {
        public static final int CustomTheme=0x7f090000;
        public static final int NPWidget=0x7f090001;
        public static final int NPWidget_Holo_Light_NumberPicker=0x7f090002;
        public static final int NPWidget_Holo_NumberPicker=0x7f090003;
        public static final int NPWidget_NumberPicker=0x7f090004;
        public static final int SampleTheme=0x7f090005;
        public static final int SampleTheme_Light=0x7f090006;
        public static final int TitleButtonBar=0x7f090007;

        private style() {}
    }
    public static final class styleable {
        public static final int[] NumberPicker = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a
        };
        public static final int NumberPicker_internalLayout=0;
        public static final int NumberPicker_internalMaxHeight=1;
        public static final int NumberPicker_internalMaxWidth=2;
        public static final int NumberPicker_internalMinHeight=3;
        public static final int NumberPicker_internalMinWidth=4;
        public static final int NumberPicker_selectionDivider=5;
        public static final int NumberPicker_selectionDividerHeight=6;
        public static final int NumberPicker_selectionDividersDistance=7;
        /** <p>This symbol is the offset where the {@link com.lanrero.tiltViewUtility.R.attr#solidColor}
     attribute's value can be found in the {@link #NumberPicker} array.
     */
        public static final int NumberPicker_solidColor=8;
        /** <p>This symbol is the offset where the {@link com.lanrero.tiltViewUtility.R.attr#virtualButtonPressedDrawable}
     attribute's value can be found in the {@link #NumberPicker} array.
     */
        public static final int NumberPicker_virtualButtonPressedDrawable=9;

        private styleable() {}
    }
}
