package com.brasafen.plugin.umeng;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f050055;
	}

	public static final class layout {
		public static final int splash_full_screen = 0x7f030039;
		public static final int splash_screen = 0x7f03003a;
	}

	public static final class id {
		public static final int splash = 0x7f0a009b;
		public static final int splash_img_1 = 0x7f0a009d;
		public static final int splash_img_full = 0x7f0a009c;
	}

}
