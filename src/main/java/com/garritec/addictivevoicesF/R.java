package com.garritec.addictivevoicesF;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alien=0x7f020000;
        public static final int bg_main=0x7f020001;
        public static final int bird=0x7f020002;
        public static final int debil=0x7f020003;
        public static final int fast=0x7f020004;
        public static final int gansgter=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int innocent=0x7f020007;
        public static final int mic_icon=0x7f020008;
        public static final int microfono=0x7f020009;
        public static final int monster=0x7f02000a;
        public static final int play_icon=0x7f02000b;
        public static final int slow=0x7f02000c;
        public static final int sneeky=0x7f02000d;
        public static final int stop_icon=0x7f02000e;
    }
    public static final class id {
        public static final int buttonAlien=0x7f05000d;
        public static final int buttonBird=0x7f050007;
        public static final int buttonClown=0x7f050008;
        public static final int buttonFast=0x7f05000a;
        public static final int buttonGangster=0x7f050005;
        public static final int buttonInnocent=0x7f050009;
        public static final int buttonMonster=0x7f050006;
        public static final int buttonPlay=0x7f050003;
        public static final int buttonRec=0x7f050002;
        public static final int buttonSlow=0x7f05000c;
        public static final int buttonSneeky=0x7f05000b;
        public static final int buttonStop=0x7f050001;
        public static final int imageMic=0x7f050004;
        public static final int layout=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
