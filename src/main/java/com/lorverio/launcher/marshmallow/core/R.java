package com.lorverio.launcher.marshmallow.core;

public final class R {
    public static final class drawable {
        public static final int blank=0x7f020053;
        public static final int iic_ad=0x7f02008d;
        public static final int iic_android=0x7f02008e;
        public static final int iic_bookmark=0x7f02008f;
        public static final int iic_camera=0x7f020090;
        public static final int iic_cloud=0x7f020091;
        public static final int iic_ept=0x7f020092;
        public static final int iic_galery=0x7f020093;
        public static final int iic_giftcard=0x7f020094;
        public static final int iic_hd=0x7f020095;
        public static final int iic_heart=0x7f020096;
        public static final int iic_inbox=0x7f020097;
        public static final int iic_internet=0x7f020098;
        public static final int iic_loading=0x7f020099;
        public static final int iic_message=0x7f02009a;
        public static final int iic_new=0x7f02009b;
        public static final int iic_notification=0x7f02009c;
        public static final int iic_security=0x7f02009d;
        public static final int iic_setting=0x7f02009e;
        public static final int iic_tick=0x7f02009f;
        public static final int iic_transparent=0x7f0200a0;
        public static final int iic_warning=0x7f0200a1;
        public static final int iic_wifi=0x7f0200a2;
    }
}
