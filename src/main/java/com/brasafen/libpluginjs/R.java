package com.brasafen.libpluginjs;

public final class R {

    public static final class id {
        public static final int splash = 2131361947;
        public static final int splash_img_1 = 2131361949;
        public static final int splash_img_full = 2131361948;
    }

    public static final class layout {
        public static final int splash_full_screen = 2130903097;
        public static final int splash_screen = 2130903098;
    }
}
