package cn.zaltelor.crazyboom.mm;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
    }

    public static final class layout {
        public static final int dialog = 2130903040;
        public static final int dialognum = 2130903041;
        public static final int main = 2130903042;
    }

    public static final class id {
        public static final int billing = 2131034117;
        public static final int dialog = 2131034112;
        public static final int dialognum = 2131034115;
        public static final int num = 2131034116;
        public static final int paycode = 2131034114;
        public static final int textView1 = 2131034113;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int billing = 2130968577;
    }
}
